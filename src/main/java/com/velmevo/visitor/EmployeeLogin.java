/*
 * Signs an employee in with mobile number and password and, on success, stores the returned
 * account details in the "MyPref" shared preferences and moves to EmployeeHomepage. The login
 * button checks that both fields are filled, swaps itself for the progress bar and starts
 * DeLoginTask. That task enqueues a Retrofit call whose main-thread callback either saves the
 * session and leaves, or brings the button back. Links open the registration and
 * forgotten-password screens. A mobile number passed as the "employee_mobile" extra is prefilled;
 * EmployeeRegister passes it after a successful sign-up.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Department_pojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmployeeLogin extends AppCompatActivity {
    TextView tvlink,tvForgetpassword;
    EditText etMobileno,etPassword;
    Button btnLogin;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_login);
        tvForgetpassword = (TextView)findViewById(R.id.tvForgetpassword);
        etMobileno=(EditText)findViewById(R.id.etMobileno);
        etPassword=(EditText)findViewById(R.id.etPassword);
        btnLogin=(Button)findViewById(R.id.btnLogin);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        String resultValue = getIntent().getStringExtra("employee_mobile");
        if(resultValue!=null){
            etMobileno.setText(resultValue);
        }

        tvlink=(TextView)findViewById(R.id.tvlink);
        tvlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(),EmployeeRegister.class);
                startActivity(intent);
            }
        });

        tvForgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(),Forgetpassword.class);
                // Forgetpassword is given the account kind "Employee" under the "user" extra.
                intent.putExtra("user","Employee");
                startActivity(intent);

            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_no = etMobileno.getText().toString();
                String password = etPassword.getText().toString();

                // Checks run in field order and stop at the first empty one, so only one error
                // shows at a time; text is not trimmed, so a field of spaces passes.
                if (mobile_no.isEmpty()) {
                    etMobileno.setError("Enter Mobile no");
                    etMobileno.requestFocus();
                } else if (password.isEmpty()) {
                    etPassword.setError("Enter password");
                    etPassword.requestFocus();

                } else {
                    // Hiding the button blocks a second tap while the request is out. Every path
                    // of the callback below brings it back, except a successful login.
                    btnLogin.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    new DeLoginTask(EmployeeLogin.this).execute(mobile_no, password);
                }
            }
        });
    }

    class DeLoginTask extends AsyncTask<String, Void, String> {

        Context mctx;
        String res;
        String passResponse;
        String mobile;
        String password;
        /**
         * Delay in milliseconds, 1500, before the progress bar is hidden after a failure or a
         * successful login.
         */
        private int LOGIN_TIME_OUT = 1500;

        public DeLoginTask(Context mctx){
            this.mctx=mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            mobile=params[0];
            password=params[1];

            Gson gson = new GsonBuilder()//build the  gson object
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();


            Api api = retrofit.create(Api.class);
            Call<Department_pojo> call = api.DepartmentLogin(mobile,password);

            call.enqueue(new Callback<Department_pojo>() {
                @Override
                public void onResponse(Call<Department_pojo> call, Response<Department_pojo> response) {
                    Department_pojo list = response.body();
                    // A missing body, as Retrofit gives for any non-2xx status, is handled as a
                    // failure so the button returns.
                    if (list == null) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                        return;
                    }
                    Toast.makeText(mctx, "" + list.getResponse(), Toast.LENGTH_SHORT).show();
                    res=list.getResponse();
                    passResponse=res;

                    // Only this exact response text counts as a login; any other text restores the
                    // button and keeps the user on this screen.
                    if (res.equals("Login Successfully")) {

                        // Stores the entered mobile and password along with the company name,
                        // employee id, mobile and email from the reply. commit writes them before
                        // the home screen starts.
                        SharedPreferences.Editor pref = mctx.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                        pref.putString("employee_mobile",mobile);
                        pref.putString("employee_password",password);
                        pref.putString("companyname",list.getCompany_name());
                        pref.putString("emp_id",list.getEmp_id());
                        pref.putString("mobileno",list.getMobile());
                        pref.putString("email", list.getEmail());
                        pref.commit();

                        Intent intent = new Intent(EmployeeLogin.this, EmployeeHomepage.class);
                        // finish only schedules this activity to close, so startActivity still
                        // launches the home screen from it. The delayed runnable calls finish
                        // again after 1.5 seconds.
                        finish();
                        startActivity(intent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                finish();
                            }
                        }, LOGIN_TIME_OUT);

                    }
                    else {
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);

                    }


                }


                @Override
                public void onFailure(Call<Department_pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                    // The delay keeps the progress bar on screen for 1.5 seconds after the error
                    // toast before the button can be tapped again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            btnLogin.setVisibility(View.VISIBLE);
                        }
                    }, LOGIN_TIME_OUT);
                }
            });

            return null;
        }
    }

}
