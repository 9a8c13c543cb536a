/*
 * Shows one employee's profile. The name, mobile number and image URL come in as intent extras,
 * and FetchEmployeeDetail asks the server for the other fields. The Retrofit callback fills the
 * email, mobile and department views from the reply, while the picture and the displayed name come
 * from the extras. Nothing is filled in unless the reply's response text is "Data Found".
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmployeeDetail extends AppCompatActivity {
    String Name,image;
    CircleImageView cvImage;
    TextView tvDepartment,tvName,tvMobile,tvEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_detail);
        Intent intent=getIntent();
        Name=intent.getStringExtra("name");
        String mobile= intent.getStringExtra("mobileno");
        image=intent.getStringExtra("image");
        cvImage=(CircleImageView)findViewById(R.id.profile1);
        tvName=(TextView)findViewById(R.id.tvName);
        tvDepartment=(TextView)findViewById(R.id.tvDepartment);
        tvEmail=(TextView)findViewById(R.id.tvEmail);
        tvMobile=(TextView)findViewById(R.id.tvMobileno);
        // Name first and mobile second, matching the order in which doInBackground reads params.
        new FetchEmployeeDetail(EmployeeDetail.this).execute(Name,mobile);

    }


    private class FetchEmployeeDetail extends AsyncTask<String,Void,String> {
        String name, mobile_no;
        Context mctx;
        String res;

        public FetchEmployeeDetail(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            name = params[0];
            mobile_no = params[1];

            final Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            // The lookup is keyed by both name and mobile number. enqueue returns at once, and the
            // callback runs on the main thread.
            Call<EmployeeDetail_pojo> call = api.fetchEmployeeData(name,mobile_no);
            call.enqueue(new Callback<EmployeeDetail_pojo>() {
                @Override
                public void onResponse(Call<EmployeeDetail_pojo> call, Response<EmployeeDetail_pojo> response) {

                    EmployeeDetail_pojo pojo = response.body();
                    if (response.code() == 500) { //Check error code
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) { //Check resource not found or not
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (pojo == null) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    } else {
                        res = pojo.getResponse();
                        if (res.equals("Data Found")) {
                            // Glide shows the placeholder drawable while the image at the passed
                            // URL loads. The name shown is the one sent in, while the mobile
                            // number shown is the one the server returns.
                            Glide.with(EmployeeDetail.this).load(image).placeholder(R.drawable.visitor_pic_icon).into(cvImage);
                            tvEmail.setText(pojo.getEmail());
                            tvName.setText(name);
                            tvMobile.setText(pojo.getMobile());
                            tvDepartment.setText(pojo.getDepartment());

                        }

                        }
                    }


                @Override
                public void onFailure(Call<EmployeeDetail_pojo> call, Throwable t) {
                    // Network errors and empty replies both end here with a short toast, and the
                    // views are left unchanged.
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

            return null;
        }
    }
}
