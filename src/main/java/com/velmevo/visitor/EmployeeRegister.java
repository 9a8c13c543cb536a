/*
 * Registers an employee: the screen loads company names into a spinner, checks the form, sends it
 * to the server and, on success, opens EmployeeLogin with the mobile number prefilled.
 * FetchCompanyName starts in onCreate and fills companyName_list and the spinner adapter from its
 * main-thread callback. Until it replies the spinner has no selection, so the form is refused at
 * the company check. The register button validates the fields, swaps itself for the progress bar
 * and passes six strings to RegistrationDTask. That task enqueues the Retrofit call and restores
 * the button when the reply or failure comes back.
 */
package com.velmevo.visitor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Pojo_Class.Department_pojo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmployeeRegister extends AppCompatActivity {
    ProgressBar progressBar;
    EditText etName, etMobile, etEmail, etPassword, etAddress,etMobileno,etCompanyName;
    Button btnRegister;
    TextView tvLink;
    Spinner spinner_department_name;
    /**
     * Raw list of company name strings, filled by the fetch callback and shown through the spinner
     * adapter built on it.
     */
    ArrayList companyName_list;
    ArrayAdapter adapter;
    String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_register);
        spinner_department_name =(Spinner)findViewById(R.id.spinner_department_name);
        btnRegister =(Button) findViewById(R.id.btnRegister);
        etName =(EditText)findViewById(R.id.etName);
        etMobile =(EditText)findViewById(R.id.etMobile);
        etEmail =(EditText)findViewById(R.id.etEmail);
        etPassword =(EditText)findViewById(R.id.etPassword);
        btnRegister = (Button)findViewById(R.id.btnRegister);
        etAddress =(EditText)findViewById(R.id.etAddress);
        tvLink =(TextView)findViewById(R.id.link);
        etMobileno=(EditText)findViewById(R.id.etMobile2);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        etCompanyName =(EditText)findViewById(R.id.etCompanyName);



        companyName_list = new ArrayList<>();
        new FetchCompanyName(this).execute();


        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a missing selection into the text "null", so the selection
                // itself is checked for null below before this value is sent.
                String departmentname = String.valueOf(spinner_department_name.getSelectedItem());
                String mobile_no = etMobile.getText().toString();
                 // The second mobile number is read but not validated, so it may be sent empty.
                 String mobile_no2 = etMobileno.getText().toString();
                String email = etEmail.getText().toString();
                String password = etPassword.getText().toString();
                String address = etAddress.getText().toString();

                // Fields are checked in the order mobile, email, password, address, then company,
                // stopping at the first problem; values are not trimmed.
                if (mobile_no.isEmpty()) {
                    etMobile.setError("Enter Mobile Number");
                    etMobile.requestFocus();
                } else if (email.isEmpty()) {
                    etEmail.setError("Enter Your Email");
                    etEmail.requestFocus();
                } else if (password.isEmpty()) {
                    etPassword.setError("Enter Your Password");
                    etPassword.requestFocus();
                } else if (address.isEmpty()) {
                    etAddress.setError("Enter Address");
                    etAddress.requestFocus();
                } else if (spinner_department_name.getSelectedItem() == null) {
                    Toast.makeText(EmployeeRegister.this, "Select Company", Toast.LENGTH_SHORT).show();
                } else {
                    btnRegister.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                   // The argument order (company, email, mobile, second mobile, password, address)
                   // must match the index reads in RegistrationDTask.doInBackground. Swapping two
                   // would send values under the wrong fields.
                   new RegistrationDTask(EmployeeRegister.this).execute(departmentname,email, mobile_no, mobile_no2, password, address);
                }

            }

        });

    }
    /**
     * As in the other tasks, doInBackground only builds the client and enqueues the call, then
     * returns null.
     */
    class RegistrationDTask extends AsyncTask<String, Void, String> {

        Context mctx;
        String res;
        String company_name;
        String mobile;
        String secondary_no;
        String password;
        String email,address;

        public RegistrationDTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] to params[5] follow the order the register button passes them in.
            company_name=params[0];
            email = params[1];
            mobile=params[2];
            secondary_no=params[3];
            password=params[4];
            address=params[5];

            Gson gson = new GsonBuilder()//build the  gson object
                    .setLenient()
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            Api api = retrofit.create(Api.class);
            // Departmentreg takes the same six values in this order; the reply is one
            // Department_pojo whose response text reports the outcome.
            Call<Department_pojo> call = api.Departmentreg(company_name, email, mobile,secondary_no,password, address);
            call.enqueue(new Callback<Department_pojo>() {
                @Override
                public void onResponse(Call<Department_pojo> call, Response<Department_pojo> response) {

                    System.out.println("server response////////"+response.body());
                    final Department_pojo list = response.body();
                    // The user can register again unless the reply opens the login screen
                    progressBar.setVisibility(View.GONE);
                    btnRegister.setVisibility(View.VISIBLE);
                    if (list != null) {
                        System.out.println("Response//"+list.getResponse());
                        Toast.makeText(mctx,""+list.getResponse(),Toast.LENGTH_LONG).show();
                    }

                    // A 500 or 404 only shows a message; Retrofit normally gives these a null
                    // body, so the toast above is skipped for them.
                    if (response.code() == 500 ) {

                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();

                    }
                    else if (response.code() == 404 ){

                        Toast.makeText(mctx,"404 Resource not found",Toast.LENGTH_LONG).show();

                    }
                    else if (list != null) {

                        res = list.getResponse();
                        // Putting the constant first keeps a null response text from throwing.
                        // Only this exact text opens the login screen; any other reply leaves the
                        // filled form in place for another try.
                        if ("registered successfully".equals(res)) {

                            Intent intent = new Intent(EmployeeRegister.this, EmployeeLogin.class);
                            // EmployeeLogin reads this "employee_mobile" extra to prefill its
                            // mobile field.
                            intent.putExtra("employee_mobile", mobile);
                            finish();
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Department_pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    btnRegister.setVisibility(View.VISIBLE);

                }
            });
            return null;
        }
    }

    /**
     * Loads the company names for the spinner; it takes no parameters, and the work happens in the
     * enqueued callback.
     */
    class FetchCompanyName extends AsyncTask<String, Void, String> {

        Context mctx;
        ProgressDialog pd;

        public FetchCompanyName(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {

            Gson gson = new GsonBuilder()//build the  gson object
                    .setLenient()
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            Api api = retrofit.create(Api.class);
            Call<ArrayList<Company_pojo>> call = api.fetchCompanyName();
            call.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {

                    System.out.println("server response////////" + response.body());
                    final ArrayList<Company_pojo> list = response.body();
                    if (response.code() == 500) {

                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();

                    } else if (response.code() == 404) {

                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();

                    } else {

                        // A null body on a non-error reply only shows a message and leaves the
                        // spinner without an adapter.
                        if (list!=null){

                            // The list is cleared before refilling, so each reply replaces the
                            // names rather than adding to them. Example: a reply of three rows,
                            // one with no company name, gives a spinner of two names.
                            companyName_list.clear();
                            for(Company_pojo company:list){
                                if (company.getCompany_name() == null) {
                                    continue; // the "No Data Found" row names no company
                                }
                                companyName_list.add(company.getCompany_name());
                                System.out.println("Department Name : "+companyName_list);
                            }
                            // A new adapter is built on the refilled list and its first name
                            // becomes the default selection. With an empty list the selection
                            // stays null, and registration is refused with "Select Company".
                            adapter = new ArrayAdapter(mctx,R.layout.support_simple_spinner_dropdown_item,companyName_list);
                            spinner_department_name.setAdapter(adapter);
                        }else {
                            Toast.makeText(mctx, "No company found!", Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    // A failed fetch leaves the spinner empty, which keeps registration blocked at
                    // the company check.
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();

                }
            });
            return null;
        }
    }
}
