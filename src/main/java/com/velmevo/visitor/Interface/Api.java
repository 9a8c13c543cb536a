/*
 * Declares the Retrofit service for the visitor backend. Each method names a PHP endpoint resolved
 * against BASE_URL1 and returns a Call whose JSON reply Gson turns into one POJO or an ArrayList
 * of them. Callers build a Retrofit instance with a Gson converter, call create(Api.class), and
 * then enqueue or execute the returned Call; the list adapters here use a lenient Gson for this.
 * Most methods post form-encoded @Field values. fetchCompanyName and fetchAllVisitor post no body,
 * and passwordSMS sends @Query parameters instead.
 */
package com.velmevo.visitor.Interface;

import com.velmevo.visitor.EmployeeDetail_pojo;
import com.velmevo.visitor.FirebaseUtility.NotAllow_Pojo;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Pojo_Class.Department_pojo;
import com.velmevo.visitor.Pojo_Class.Employee_pojo;
import com.velmevo.visitor.Pojo_Class.Final_VisitorPojo;
import com.velmevo.visitor.Pojo_Class.NotAllow_pojo;
import com.velmevo.visitor.Pojo_Class.Profile_Pojo;
import com.velmevo.visitor.Pojo_Class.SignOut_Pojo;
import com.velmevo.visitor.Pojo_Class.VisitorPojo;
import com.velmevo.visitor.Pojo_Class.VisitorRecord_pojo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

  /** Base of every API call; the system property "visitor.api.url" points it elsewhere. */
  String  BASE_URL1 = System.getProperty("visitor.api.url", "https://visitorhub.example/company/api/");
    /**
     * Separate base for passwordSMS. That call only resolves correctly through a Retrofit instance
     * built on this URL, not on BASE_URL1. The system property "visitor.sms.url" points it elsewhere.
     */
    String BASE_URLSMS = System.getProperty("visitor.sms.url", "https://www.eazy2sms.in/");



  //Signup mobile based
    @FormUrlEncoded
    @POST("main_registration_api.php")
    Call<Company_pojo> Registration(
            @Field("company_name") String etCompany_name,
            @Field("email") String etEmail_id,
            @Field("mobile") String re_etMobile,
            @Field("password") String password,
            @Field("address") String address);

    //Admin Login Account
    @FormUrlEncoded
    @POST("login_api.php")
    Call<Company_pojo> CompanyLogin(
            @Field("mobile") String mobile,
            @Field("password") String password);

    //Add department
    @FormUrlEncoded
    @POST("insert_department_api.php")
    Call<Company_pojo> Adddepartment(
            @Field("reg_mob") String reg_mob,
            @Field("dept_name") String dept_name);

    //fetch all part of admin panel
    @FormUrlEncoded
    @POST("view_depart_list_api.php")
    Call<ArrayList<Company_pojo>> fetchDepartmentlist(
            @Field("compmobile") String compmobile);


    /**
     * Posts the employee's mobile under "empmob" plus the company name, and expects a JSON array
     * of VisitorPojo; fetchNotAllowlist sends the same two keys to a different endpoint.
     */
    @FormUrlEncoded
    @POST("view_visitor_list_api.php")
    Call<ArrayList<VisitorPojo>> fetchVisiter(
            @Field("empmob") String empmob,
            @Field("company_name") String companyName);

    /**
     * The Java parameter is compmobile, but the server receives it as "mobile_no". The reply
     * elements are Employee_pojo, the same type EmpployeelistAdapter shows and deleteEmployee
     * returns.
     */
    @FormUrlEncoded
    @POST("view_emp_list_api.php")
    Call<ArrayList<Employee_pojo>> fetchEmployeelist(
            @Field("mobile_no") String compmobile);

    /**
     * Sends name and mobile_no together and expects a single JSON object, not an array;
     * EmployeeDetail_pojo comes from the root package, not Pojo_Class.
     */
    @FormUrlEncoded
    @POST("view_emp_full_detail.php")
    Call<EmployeeDetail_pojo> fetchEmployeeData(
            @Field("name") String empname,
            @Field("mobile_no") String mobile_no);


    /**
     * fetchProfile also targets view_visitor_details_api.php, but it sends visiMobile and
     * company_name and reads one VisitorPojo. This method sends only compMobile and reads an array
     * of VisitorRecord_pojo, so the reply shape depends on which keys are posted.
     */
    @FormUrlEncoded
    @POST("view_visitor_details_api.php")
    Call<ArrayList<VisitorRecord_pojo>> fetchVisitorRecordlist(
            @Field("compMobile") String compMobile);


    // fetch company Names only
    @POST("all_compnay_name_api.php")
    Call<ArrayList<Company_pojo>> fetchCompanyName();

    // Registration for Department
    @FormUrlEncoded
    @POST("employee_registration_api.php")
    Call<Department_pojo> Departmentreg(
            @Field("company_name") String company_name,
            @Field("email") String email,
            @Field("mobile") String mobile,
            @Field("secondary_no") String secondory_mobile,
            @Field("password") String password,
            @Field("address") String address);


    // Department Login
    @FormUrlEncoded
    @POST("employee_login_api.php")
    Call<Department_pojo> DepartmentLogin(
            @Field("mobile") String mobile,
            @Field("password") String password);


    // Department Forget Password
    @FormUrlEncoded
    @POST("forget_password_api.php")
    Call<Department_pojo> forgetPassword(
            @Field("user") String mobile,
            @Field("mobile") String password);






    //fetch department
    @FormUrlEncoded
    @POST("department_list_api.php")
    Call<ArrayList<Company_pojo>> fetchDepartmenttName(
            @Field("company_name") String company_name);



    //fetch employee
    @FormUrlEncoded
    @POST("view_dept_empl_api.php")
    Call<ArrayList<Company_pojo>> fetchEmployeeName(
            @Field("department") String department,
            @Field("company_name") String company_name);



    //insert in visitor table
    @FormUrlEncoded
    @POST("insert_visitor_detail_api.php")
    Call<VisitorPojo> insertVisitorData(
            @Field("photo") String photo,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("address") String address,
            @Field("company_name") String company_name,
            @Field("token") String token);


    //fetch visitor profile
    @FormUrlEncoded
    @POST("view_visitor_details_api.php")
    Call<VisitorPojo> fetchProfile(
            @Field("visiMobile") String visiMobile,
            @Field("company_name") String company_name
    );

    //Saving visitor details in employee table
    @FormUrlEncoded
    @POST("insert_visitor_final_api.php")
    Call<Final_VisitorPojo> SubmitData(
            @Field("vname") String vname,
            @Field("vmobile") String vmobile,
            @Field("purpose") String purpose,
            @Field("emp_name") String emp_name,
            @Field("department") String department);


    // for Show employee profile
    @FormUrlEncoded
    @POST("view_employee_details_api.php")
    Call<Profile_Pojo> fetchEmployeeDetails(
            @Field("empMobile") String empMobile);


    // PROFILE REGISTRATION
    @FormUrlEncoded
    @POST("insert_emp_details_api.php")
    Call<Profile_Pojo> Profilereg(
            @Field("company_name") String company_name,
            @Field("name") String name,
            @Field("department") String department,
            @Field("eid") String eid,
            @Field("image") String image);



    //Sending permission to visitors mobile
    @FormUrlEncoded
    @POST("send_permission_api.php")
    Call<Profile_Pojo> sendPermission (
            @Field("status") String status,
            @Field("visitor_token") String visitor_token,
            @Field("visitor_name") String visitor_name,
            @Field("v_id") String v_id);


    //fetch visitor list
    @POST("view_all_visitor_entry_api.php")
    Call<ArrayList<SignOut_Pojo>>fetchAllVisitor(
    );

    // delete visitor from list
    @FormUrlEncoded
    @POST("out_time_api.php")
    Call<ArrayList<SignOut_Pojo>>deleteVisitor(
            @Field("v_id") String v_id);


    // delete employee from list
    @FormUrlEncoded
    @POST("delete_employee_api.php")
    Call<ArrayList<Employee_pojo>>deleteEmployee(
            @Field("name") String name);

    //Save token
    @FormUrlEncoded
    @POST("insert_emp_token_api.php")
    Call<Profile_Pojo>SaveToken (
            @Field("company_name") String company_name,
            @Field("empMobile") String empMobile,
            @Field("token") String token);


    /**
     * Carries the four keys of sendPermission plus date and reasone. Its reply type NotAllow_Pojo
     * is imported from FirebaseUtility and is a different class from Pojo_Class.NotAllow_pojo, the
     * element type of fetchNotAllowlist, although the two names differ only in case.
     */
    @FormUrlEncoded
    @POST("notallow_permission_api.php")
    Call<NotAllow_Pojo> sendNotAllowPermission (
            @Field("status") String status,
            @Field("visitor_token") String visitor_token,
            @Field("visitor_name") String visitor_name,
            @Field("v_id") String v_id,
            @Field("date") String date,
            @Field("reasone") String reasone);



    //fetch visitor not allowed list
    @FormUrlEncoded
    @POST("view_notallow_visitor_api.php")
    Call<ArrayList<NotAllow_pojo>>fetchNotAllowlist(
            @Field("empmob") String empmob,
            @Field("company_name") String company_name);



    //---------eazy2sms list------------
    //Password_Sms
    @POST("SMS.aspx")
    Call<Void> passwordSMS(
            @Query("Mobile") String Mobile,
            @Query("Message") String Message,
            @Query("Type") String Type,
            @Query("Userid") String Userid,
            @Query("Password") String Password
    );


}
