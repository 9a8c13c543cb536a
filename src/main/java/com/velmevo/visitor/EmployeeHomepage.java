/*
 * Runs the home screen for a logged-in employee: it reads stored login values from the "MyPref"
 * preferences, shows that employee's visitors in a RecyclerView that a search box filters, fills
 * profile views in the page and the drawer header, and registers the device's Firebase token with
 * the server. Three inner AsyncTask classes each build their own Retrofit client and enqueue one
 * call, so doInBackground returns at once with null and all results arrive in Retrofit callbacks,
 * which on Android run on the main thread and update the activity's shared fields and views.
 * onCreate starts the visitor fetch, then the employee-details fetch, then the token request;
 * swipe-to-refresh reruns the first two. Logging out, from the drawer or the toolbar menu, removes
 * the login keys and opens EmployeeLogin.
 */
package com.velmevo.visitor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Profile_Pojo;
import com.velmevo.visitor.Pojo_Class.VisitorPojo;
import com.velmevo.visitor.Recycleview_Adapter.VisitorAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fields are shared between onCreate and the asynchronous callbacks of the inner tasks, which read
 * and overwrite them after onCreate has returned.
 */
public class EmployeeHomepage extends AppCompatActivity {
    CircleImageView cvimage,cvimage1;
    TextView tvName,tvDepartment,tvEmail,tvEditprofile,tvName1;
    /**
     * Filled from preferences in onCreate; a missing key yields the text "not_shown", not null.
     * The department is read under the key "deparment", spelled as it stands.
     */
    String name,mobileno,company_name,email,Name,Department;
    RecyclerView recyclerView;
    /**
     * A single list instance: every callback clears and refills it, then wraps it in a new
     * VisitorAdapter.
     */
    ArrayList<VisitorPojo> visitor_list;
    /*Swipe down to reresh*/
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * reg_mob is the employee key sent with all three server requests, and empid is passed on to
     * the profile editor.
     */
    String reg_mob,empid;
    /**
     * Stays null until the first visitor response or failure arrives, which is why the search
     * watcher checks it.
     */
    VisitorAdapter adapter;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /*Search EditText*/
    EditText etSearch,etEmail,etmobile;
    /*Token*/
    String token,pic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_homepage);
        /*Set toolbar*/
        getSupportActionBar().setTitle(R.string.employeehomepage);
        /*Set toolbar back navigation icon*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*Fetch data from shared preference*/
        SharedPreferences sp = getSharedPreferences("MyPref",MODE_PRIVATE);
        // Every read falls back to "not_shown", so after the logout keys are removed a fresh start
        // would send "not_shown" as the mobile number instead of failing.
        reg_mob =sp.getString("employee_mobile", "not_shown");
        company_name =sp.getString("companyname", "not_shown");
        email =sp.getString("email", "not_shown");
        Name =sp.getString("name", "not_shown");
        Department =sp.getString("deparment", "not_shown");
        empid =sp.getString("emp_id", "not_shown");
        mobileno =sp.getString("mobileno", "not_shown");
        /*Navigation drawer find view by id */
        mDrawerLayout=findViewById(R.id.drawer_layout);
        /*Find the id of all xml view*/
        tvEditprofile=findViewById(R.id.tvEdit);
        // tvEmail is found here but only gets text once the employee details arrive.
        tvName=findViewById(R.id.tvName);
        tvEmail=findViewById(R.id.tvEmail);
        tvDepartment=findViewById(R.id.tvDepartmentname);
        cvimage=findViewById(R.id.profile);
        etSearch=findViewById(R.id.etSearch);
        /*Set the xml text value into xml view*/
        tvName.setText(Name);
        tvDepartment.setText(Department);
        /*Search textchange listener*/
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke with the whole current text.
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    // Typing "ra" filters twice, with "r" and then "ra"; text typed before the
                    // list loads is not applied to the list that arrives later.
                    adapter.getFilter().filter(s.toString());
                }
            }
        });
        /*ArrayList initilize*/
        visitor_list = new ArrayList<VisitorPojo>();
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // A vertical list; fixed size tells RecyclerView that item changes do not resize the view
        // itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        /*Fetch and set visitor list in recycleview*/
        new FetchVisitorTask(this).execute(reg_mob,company_name);
        /*Edit profile click listener*/
        tvEditprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This link and the drawer header's edit link send the same two extras to
                // Profileset.
                Intent intent = new Intent(getApplicationContext(), Profileset.class);
                /*Set the value of company name and emp id in intent */
                intent.putExtra("companyname",company_name);
                intent.putExtra("emp_id",empid);
                /*Start the activity*/
                startActivity(intent);
            }
        });
        /*Swipe down to reresh page*/
        mySwipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    System.out.println("Refresh called");
                    /*Call the method which fetch employee details and visitor list*/
                    new FetchEmployeedata(EmployeeHomepage.this).execute(reg_mob);
                    new FetchVisitorTask(EmployeeHomepage.this).execute(reg_mob,company_name);
                    /** Notify the SwipeRefreshLayout that the refresh has finished*/
                    mySwipeRefreshLayout.setRefreshing(false);
                    /*Show a toast message*/
                    Toast.makeText(EmployeeHomepage.this, "Page refresh..", Toast.LENGTH_SHORT).show();
                }
            }
        );
        /* Fetch employee details */
        new FetchEmployeedata(this).execute(reg_mob);
        /* Custom navigation view*/
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view1);
        // Index 0 is the first header view of the NavigationView; the ids below are looked up
        // inside it, not in the activity layout.
        View header = navigationView.getHeaderView(0);
        TextView tvCompanyName = (TextView) header.findViewById(R.id.tvCompanyName);
        // tvName1 and cvimage1 are kept as fields because FetchEmployeedata fills them later; the
        // company and mobile views are local since they are set only here.
        tvName1 = (TextView) header.findViewById(R.id.tvName);
        cvimage1=header.findViewById(R.id.profile_image);
        TextView tvMobileNo = (TextView) header.findViewById(R.id.tvMobileno);
        // Set company name and mobile name in header view of custom navigation
        tvCompanyName.setText(company_name);
        tvMobileNo.setText(mobileno);
        /*Edit employee profile*/
        TextView tvEdit = (TextView) header.findViewById(R.id.editProfile);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Edit profile call intent*/
                Intent intent = new Intent(getApplicationContext(), Profileset.class);
                intent.putExtra("companyname",company_name);
                intent.putExtra("emp_id",empid);
                startActivity(intent);
            }
        });
        /*Get token */
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful())
                {
                    return;
                }
                else
                {
                    token=task.getResult().getToken();
                    System.out.println("Token : "+token);
                    // Argument order company, mobile, token matches how SaveTokenTask reads
                    // strings[0], strings[1] and strings[2].
                    new SaveTokenTask(EmployeeHomepage.this).execute(company_name,reg_mob,token);
                }
            }
        });
        /*Navigation Item click listener*/
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // set item as selected to persist highlight
                menuItem.setChecked(true);
                int id = menuItem.getItemId();
                switch (id){
                    // The not-allowed list receives the mobile number under the key "mobile", not
                    // "employee_mobile".
                    case R.id.nav_not_allow_list:
                        Intent intent = new Intent(getApplicationContext(), Not_Allow_List.class);
                        intent.putExtra("companyname",company_name);
                        intent.putExtra("mobile",reg_mob);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        break;
                    // Removes five keys; others such as name, deparment, emp_id and
                    // email-independent values like the company id stay in preferences.
                    case R.id.nav_logout:
                        Intent intent1 = new Intent(getApplicationContext(), EmployeeLogin.class);
                        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("employee_mobile");
                        editor.remove("employee_password");
                        editor.remove("companyname");
                        editor.remove("mobileno");
                        editor.remove("email");
                        // commit writes synchronously, so the values are cleared before
                        // EmployeeLogin starts and reads them.
                        editor.commit();
                        // If an EmployeeLogin instance is already in the task, the activities
                        // above it are cleared; finish() then also removes this screen.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        mDrawerLayout.closeDrawers();
                        finish();
                        break;
                }
                // Returning true marks the item as handled, which keeps the checked highlight set
                // above.
                return true;
            }
        });
        //setup drawer view
        actionBarDrawerToggle=new ActionBarDrawerToggle(this,mDrawerLayout,R.string.app_name,R.string.app_name);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Aligns the toolbar icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar logout only asks for confirmation here; the keys are cleared only if the
        // positive button is pressed.
        if (id == R.id.menu_logout) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);//Alert Dialog
            // The dialog body is a custom layout inflated with no parent.
            dialog.setView(getLayoutInflater().inflate(R.layout.logout_dailog,null));
            dialog.setPositiveButton("Logout Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() only schedules this activity's end, so starting the login screen
                    // afterwards in the same click still works.
                    finish();//finish Activity
                    Intent intent = new Intent(EmployeeHomepage.this,EmployeeLogin.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Removes the same five keys as the drawer's logout.
                    editor.remove("employee_mobile");
                    editor.remove("employee_password");
                    editor.remove("companyname");
                    editor.remove("mobileno");
                    editor.remove("email");
                    editor.commit();
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //cancel
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        }
        // Every item is also offered to the drawer toggle so the home icon opens the drawer; its
        // result is ignored and the method always returns true.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)){

        }
        return true;
    }
    //Async class to fetch visitor list employee wise
    class FetchVisitorTask extends AsyncTask<String,Void,String>{
        /**
         * company_name here shadows the activity field of the same name; inside this task it holds
         * the value passed to execute.
         */
        String empmob,company_name,password;
        Context mctx;
        public FetchVisitorTask(Context mctx) {
            this.mctx=mctx;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Expects at least two arguments, mobile first and company second.
            empmob=strings[0];
            company_name=strings[1];
            System.out.println("owner Reg_mob : "+empmob);
            /*Lenient class initilize */
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            /*Retrofit with base Apiung and lenient class*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            //Api class refrence
            Api myinterface = retrofit.create(Api.class);
            // Call Api method in Api interface by giving required parameter
            Call<ArrayList<VisitorPojo>> ser_data = myinterface.fetchVisiter(empmob,company_name);
            // enqueue returns immediately, so the null returned below reaches onPostExecute before
            // any response; all list work happens in these callbacks.
            ser_data.enqueue(new Callback<ArrayList<VisitorPojo>>() {
                @Override
                public void onResponse(Call<ArrayList<VisitorPojo>> call, Response<ArrayList<VisitorPojo>> response) {
                    ArrayList<VisitorPojo> entry = response.body();
                    // Status codes are checked before the body: a 500 or 404 only shows a toast
                    // and leaves the current list and adapter unchanged.
                    if (response.code() == 500) {//Internal server down
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    }
                    else if (response.code()==404){
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    }
                    else if (entry == null || entry.isEmpty()) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    }
                    else {
                        // The first element carries the server's status text, which is also shown
                        // as a toast for every successful reply.
                        System.out.println("Response from server : " + entry.get(0).getResponse());

                        Toast.makeText(mctx,""+entry.get(0).getResponse(), Toast.LENGTH_SHORT).show();

                        // Visitor list SHow
                            if (entry.get(0).getResponse().equals("Data Found")) {
                                if (entry != null) {
                                    // All returned elements, including the first one that carries
                                    // the status, are copied into the shared list; a new adapter
                                    // replaces the old one so the search filter acts on current
                                    // data.
                                    visitor_list.clear();
                                    for (VisitorPojo pojo : entry) {
                                        visitor_list.add(pojo);
                                    }
                                    adapter = new VisitorAdapter(mctx, visitor_list);
                                    recyclerView.setAdapter(adapter);
                                } else
                                    Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();
                            } else {
                                visitor_list.clear();
                                // A single placeholder row with a fixed image address; the search
                                // filter then works over this one row.
                                visitor_list.add(new VisitorPojo("No visitor data available", "xx/xx/xxxx","Empty", "http://www.orissa.tendertiger.com/images/NoDataFound.png",""));
                                adapter = new VisitorAdapter(EmployeeHomepage.this, visitor_list);
                                recyclerView.setAdapter(adapter);
                            }
                    }
                    // Stops the spinner on every response path, including the 500 and 404
                    // branches.
                    mySwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<ArrayList<VisitorPojo>> call, Throwable t) {
                    // Reached both from Retrofit on network or parse errors and directly from
                    // onResponse for an empty or missing body.
                    System.out.println("Error :"+t.getMessage());
                    visitor_list.clear();
                    visitor_list.add(new VisitorPojo("No visitor data available", "xx/xx/xxxx","Empty", "http://www.orissa.tendertiger.com/images/NoDataFound.png",""));
                    adapter = new VisitorAdapter(EmployeeHomepage.this, visitor_list);
                    recyclerView.setAdapter(adapter);
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            });
            return null;
        }
    }
    //Async class to Save token
    class SaveTokenTask extends AsyncTask<String,Void,String>{
        /**
         * Fields shadow the activity's company_name and token; they hold the three execute
         * arguments.
         */
        String company_name,empMobile,token;
        Context mctx;
        public SaveTokenTask(Context mctx) {
            this.mctx=mctx;
        }
        @Override
        protected String doInBackground(String... strings) {
            company_name=strings[0];
            empMobile=strings[1];
            token=strings[2];
            /*Lenient class initilize */
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            /*Retrofit with base Apiung and lenient class*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            //Api class refrence
            Api myinterface = retrofit.create(Api.class);
            // Call Api method in Api interface by giving required parameter
            Call<Profile_Pojo> ser_data = myinterface.SaveToken(company_name,empMobile,token);
            ser_data.enqueue(new Callback<Profile_Pojo>() {
                @Override
                public void onResponse(Call<Profile_Pojo> call, Response<Profile_Pojo> response) {
                    // The reply is only logged or toasted; nothing is stored locally and the token
                    // is requested again on every onCreate.
                    if (response.code() == 500) {//Internal server down
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    }
                    else if (response.code()==404){
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Logs the Response object's string form, which describes the HTTP status,
                        // not the parsed body.
                        System.out.println("Response from server : " + response.toString());
                    }
                }
                @Override
                public void onFailure(Call<Profile_Pojo> call, Throwable t) {
                    // Network failures are only logged; no message is shown to the user.
                    System.out.println("Error :"+t.getMessage());
                }
            });
            return null;
        }
    }
    //Async class to fetch employee Detais
    class FetchEmployeedata extends AsyncTask<String,Void,String> {
        Context mctx;
        /**
         * res holds the last status text received.
         */
        String res, empMobile;
        public FetchEmployeedata(Context mctx) {
            this.mctx=mctx;
        }
        @Override
        protected String doInBackground(String... strings) {
            // Only the mobile number is needed for this request.
            empMobile = strings[0];
            System.out.println("empMobile: " + empMobile);
            /*Lenient class initilize */
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            /*Retrofit with base Apiung and lenient class*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            //Api class refrence
            Api myinterface = retrofit.create(Api.class);
            // Call Api method in Api interface by giving required parameter
            Call<Profile_Pojo> call = myinterface.fetchEmployeeDetails(empMobile);
            call.enqueue(new Callback<Profile_Pojo>() {
                @Override
                public void onResponse(Call<Profile_Pojo> call, Response<Profile_Pojo> response) {
                    Profile_Pojo profilepojo=response.body();
                    // As in the visitor task, 500 and 404 only show a toast and leave the profile
                    // views unchanged.
                    if (response.code() == 500) {//Internal server down
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (profilepojo == null) {
                        // onFailure is empty, so a missing body changes nothing and only the
                        // spinner below is stopped.
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    } else {
                        res=profilepojo.getResponse();
                        // Views are updated only when the response text is exactly "Data Found",
                        // compared case-sensitively, and while the screen is still there for Glide.
                        if (res.equals("Data Found") && !isDestroyed()){
                            String pic=profilepojo.getImage();
                            // Only spaces are encoded, for example "my pic.jpg" becomes
                            // "my%20pic.jpg"; other characters are passed to Glide as they are.
                            pic=pic.replaceAll(" ","%20");
                            //Set the Profile Pic ,Name then show on header
                            Glide.with(EmployeeHomepage.this)
                                    .load(pic)
                                    .placeholder(R.drawable.visitor_pic_icon)
                                    .into(cvimage);
                            //Set the image in header
                            Glide.with(EmployeeHomepage.this)
                                    .load(pic)
                                    .placeholder(R.drawable.visitor_pic_icon)
                                    .into(cvimage1);
                            // Replaces the name taken from preferences in onCreate; the
                            // preferences themselves are not updated.
                            tvName.setText(profilepojo.getName());
                            //Set the name in header
                            tvName1.setText(profilepojo.getName());
                            tvDepartment.setText(profilepojo.getDepartment());
                            // The only place tvEmail receives text.
                            tvEmail.setText(profilepojo.getEmail());
                        }
                    }
                    // Runs on every response path, so the spinner stops even when the views are
                    // not updated.
                    mySwipeRefreshLayout.setRefreshing(false);
                }
                @Override
                public void onFailure(Call<Profile_Pojo> call, Throwable t) {

                }
            });
            return null;
        }
    }
}
