/*
 * Logs a company admin in by mobile number and password. The button's click handler checks that
 * both fields are filled, then swaps the button for the progress bar and runs CompanyLoginTask.
 * CompanyLoginTask only queues a Retrofit call. The reply arrives later in callbacks that either
 * save the login and move on to DepartmentHomepage, or show a toast and bring the button back. The
 * text views and the button are shared between the activity and those callbacks, which toggle
 * them.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.velmevo.visitor.Pojo_Class.Company_pojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The company admin's login. On success it keeps "mobile", "password" and "companyname" in
 * "MyPref" and opens the company home page.
 */
public class CompanyLogin extends AppCompatActivity {
    TextView tvForgetpassword;
    EditText etMobileno, etPassword;
    Button btnLogin;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_login);
        tvForgetpassword = (TextView) findViewById(R.id.tvForgetpassword);
        etMobileno = (EditText) findViewById(R.id.etMobileno);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvForgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Forgetpassword.class);
                intent.putExtra("user", "company");
                startActivity(intent);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_no = etMobileno.getText().toString();
                String password = etPassword.getText().toString();

                // The mobile field is checked first, so when both fields are empty only it gets
                // the error. No format or length check is made beyond emptiness.
                if (mobile_no.isEmpty()) {
                    etMobileno.setError("Enter Mobile no");
                    etMobileno.requestFocus();
                } else if (password.isEmpty()) {
                    etPassword.setError("Enter password");
                    etPassword.requestFocus();
                } else {
                    // Hiding the button stops a second tap from starting a second login while one
                    // is pending. Every reply path other than success shows it again.
                    btnLogin.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    new CompanyLoginTask(CompanyLogin.this).execute(mobile_no, password);
                }
            }
        });
    }

    /**
     * Keeps the context and both credentials in fields because the asynchronous callback needs
     * them after doInBackground has returned.
     */
    class CompanyLoginTask extends AsyncTask<String, Void, String> {
        Context mctx;
        String mobile, password;

        public CompanyLoginTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // The indexes match the order execute is given, mobile then password.
            mobile = params[0];
            password = params[1];

            // Lenient Gson lets the converter accept replies that are not strict JSON.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            Api api = retrofit.create(Api.class);
            Call<Company_pojo> call = api.CompanyLogin(mobile, password);
            // enqueue returns at once, so doInBackground ends with null while the request is still
            // pending. Retrofit on Android delivers these callbacks on the main thread, which is
            // why they may touch views and start activities.
            call.enqueue(new Callback<Company_pojo>() {
                @Override
                public void onResponse(Call<Company_pojo> call, Response<Company_pojo> response) {
                    Company_pojo pojo = response.body();
                    // Only the exact text "Login Successfully" counts as success. A null body, as
                    // when the server answers with an error status, falls to the generic toast;
                    // any other reply text is shown as it came.
                    if (pojo != null && "Login Successfully".equals(pojo.getResponse())) {
                        Toast.makeText(mctx, pojo.getResponse(), Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor pref = mctx.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                        pref.putString("mobile", mobile);
                        pref.putString("password", password);
                        pref.putString("companyname", pojo.getCompany_name());
                        // commit writes synchronously, so the three keys are stored before the
                        // next screen starts.
                        pref.commit();
                        startActivity(new Intent(CompanyLogin.this, DepartmentHomepage.class));
                        // Finishing removes the login from the back stack, so Back from the home
                        // page does not return to it.
                        finish();
                    } else {
                        Toast.makeText(mctx, pojo == null ? "Something went wrong" : pojo.getResponse(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Company_pojo> call, Throwable t) {
                    // Reached on network errors or replies the converter cannot parse. The message
                    // goes only to standard output; the user sees the generic toast.
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                }
            });
            return null;
        }
    }
}
