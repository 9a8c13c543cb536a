/*
 * Lets a company or employee user recover a login password by mobile number. onCreate reads which
 * kind of user this is from the user extra. After an empty-field check, the send button starts
 * ForgetPassTask with that kind and the number. On a Send Successfully reply, the callback builds
 * a message holding the returned password and passes it to SMS1Task, which posts it to the
 * separate SMS base URL; it then replaces this screen with the matching login screen.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Forgetpassword extends AppCompatActivity {
    EditText ed__mobile;
    String mobile,getUser;
    Button btnSend;
    TextView txt_response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        getSupportActionBar().setTitle(R.string.forgetpassword);
        // The Intent must carry extras because getExtras() is used without a check; only company
        // and Employee, compared case-sensitively, lead to a request.
        getUser=getIntent().getExtras().getString("user");
        System.out.println("User : "+getUser);
        ed__mobile=findViewById(R.id.ed__mobile);
        txt_response=findViewById(R.id.txt_response);
        btnSend=findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile=ed__mobile.getText().toString();
                // Only emptiness is checked; the number is sent exactly as typed.
                if(mobile.isEmpty()){
                    ed__mobile.setError("Enter mobile");
                    ed__mobile.requestFocus();
                }
                else {
                    if (getUser.equals("company")) {
                        new ForgetPassTask(Forgetpassword.this).execute("company", mobile);
                    } else if (getUser.equals("Employee")) {
                        new ForgetPassTask(Forgetpassword.this).execute("Employee", mobile);

                    }
                }
            }
        });

    }
    /**
     * The arguments are kept in fields so the anonymous callback, which runs after doInBackground
     * returns, can still read user and mobile.
     */
    class ForgetPassTask extends AsyncTask<String,Void, String>{
        Context mctx;
        String user, res, message, type,password,userid,mobile;
        public ForgetPassTask(Context mctx){this.mctx= mctx;}
        @Override
        protected String doInBackground(String... strings) {
            // Index 0 is the kind of user and index 1 the mobile, matching the execute calls in
            // onClick.
            user=strings[0];
            mobile=strings[1];
            System.out.println("User : "+user+"" +" Mobile : "+mobile);

            //initialize retrofit with base url and gson converter
            //Create gson converter
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            //Initialize retrofit instance with base url and converters
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            //Initialize API interface
            Api api = retrofit.create(Api.class);
            // The reply is a single object whose response field holds a status string and, on
            // success, the password.
            Call<Department_pojo> call = api.forgetPassword(user,mobile);
            call.enqueue(new Callback<Department_pojo>() {
                @Override
                public void onResponse(Call<Department_pojo> call, Response<Department_pojo> response) {
                    Department_pojo forget_pojo = response.body();
                    // A null body, which Retrofit also gives for error status codes, is treated as
                    // a failure and shows the generic toast; the return stops getResponse from
                    // being called on null.
                    if (forget_pojo == null) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                        return;
                    }
                     res=forget_pojo.getResponse();
                     // The status is matched exactly; any status other than the two handled here
                     // changes nothing on screen.
                     if(res.equals("Send Successfully")){
                         Toast.makeText(Forgetpassword.this,"Password sent to your mobile",Toast.LENGTH_LONG).show();
                         txt_response.setVisibility(View.VISIBLE);
                         txt_response.setText("Password sent to your mobile and email");
                         // Any user other than company is treated as Employee here, which matches
                         // onCreate sending only those two values.
                         if(user.equals("company")){
                             message="Your Company login Password is: "+forget_pojo.getPassword()+".";
                             type="1";
                             password="YOUR_SMS_PASSWORD";
                             userid="YOUR_SMS_USER_ID";
                             // The five arguments must stay in this order because SMS1Task reads
                             // them by index 0 to 4; for example, type is index 2.
                             new SMS1Task(mctx).execute(mobile,message,type,userid,password);
                             Intent intent=new Intent(Forgetpassword.this, CompanyLogin.class);
                             // finish only marks this activity to close, so the login screen still
                             // starts and the user cannot go back to this form.
                             finish();
                             startActivity(intent);
                         }
                         else {
                             message="Your Employee login Password is: "+forget_pojo.getPassword()+".";
                             type="1";
                             password="YOUR_SMS_PASSWORD";
                             userid="YOUR_SMS_USER_ID";
                             new SMS1Task(mctx).execute(mobile,message,type,userid,password);
                             Intent intent=new Intent(Forgetpassword.this, EmployeeLogin.class);
                             finish();
                             startActivity(intent);
                         }
                     }
                     else if(res.equals("Mobile Number Not Found")){
                         txt_response.setVisibility(View.VISIBLE);
                         txt_response.setText("Mobile number not found");
                         ed__mobile.setError("Mobile number not found");
                         ed__mobile.requestFocus();
                         Toast.makeText(Forgetpassword.this,"Mobile number not found",Toast.LENGTH_LONG).show();
                     }
                }
                @Override
                public void onFailure(Call<Department_pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            });
            return null;
        }
    }

    /**
     * Posts the message to a different base URL; the reply is declared Void, so only its status is
     * seen.
     */
    class SMS1Task extends AsyncTask<String, Void, String> {
        Context mctx;
        String mobile, message, type, userid, password;
        public SMS1Task(Context mctx){this.mctx= mctx;}


        @Override
        protected String doInBackground(String... strings) {
            mobile=strings[0];
            message=strings[1];
            type=strings[2];
            userid=strings[3];
            password=strings[4];
            //initialize retrofit with base url and gson converter
            //Create gson converter
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            //Initialize retrofit instance with base url and converters
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URLSMS)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            //Initialize API interface
            Api api = retrofit.create(Api.class);
            Call<Void> call = api.passwordSMS(mobile,message,type,userid,password);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    System.out.println("server response///////////////////"+response.code());
                    System.out.println("server response///////////////////"+response.isSuccessful());
                    // Shown for any HTTP reply, including error codes, because Retrofit calls
                    // onResponse whenever the server answers; only transport errors reach
                    // onFailure.
                    Toast.makeText(mctx, "Check Your sms box ", Toast.LENGTH_SHORT).show();

                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    System.out.println("error :" + t.getMessage());
                    Toast.makeText(mctx, "Error:server error", Toast.LENGTH_SHORT).show();

                }
            });
            return null;
        }
    }
}
