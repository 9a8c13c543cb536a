/*
 * Shows a visitor request that arrived as a notification and lets the employee answer it. onCreate
 * unpacks the serialized notification object and fills the name, mobile and purpose views. It also
 * loads the visitor picture with Glide and keeps the society token and visitor id for the reply.
 * Allow sends an "Allow" status through SendPermissionTask and, once the server answers "Sent
 * successfully", moves to EmployeeHomepage. Not allow hands the name, id and token to the NotAllow
 * screen and closes this one. Both buttons rely on the token and id that onCreate stores.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.FirebaseUtility.EmployeeNotification_pojo;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Profile_Pojo;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllowNotAllowVisitor extends AppCompatActivity {

        TextView txt_ownerVisiterName, txt_mobile, txt_purpose;
        Button btn_allow, btn_not_allow;
        CircleImageView img_owner_visitor_pic;
        /**
         * Both values are copied from the notification in onCreate. guard_token holds the
         * notification's society token, and v_id identifies the visitor in either reply.
         */
        String guard_token, v_id;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_allow_not_allow_visitor);

            txt_ownerVisiterName = findViewById(R.id.tvName);
            txt_mobile = findViewById(R.id.tvMobile);
            txt_purpose = findViewById(R.id.tvPurpose);
            btn_not_allow = findViewById(R.id.btn_not_allow);
            btn_allow = findViewById(R.id.btn_allow);
            img_owner_visitor_pic = findViewById(R.id.profile_image);


            // The launching intent must carry an EmployeeNotification_pojo under
            // "owner_notification_obj". Without it the cast yields null and the next line throws.
            EmployeeNotification_pojo notificationMessage = (EmployeeNotification_pojo) getIntent().
                    getSerializableExtra("owner_notification_obj");

            txt_ownerVisiterName.setText(notificationMessage.getName());
            txt_mobile.setText(notificationMessage.getMobile());
            txt_purpose.setText(notificationMessage.getPurpose());

            // Shows the default image until the visitor picture has loaded.
            Glide.with(this)
                    .load(notificationMessage.getBitmapImage())
                    .placeholder(R.drawable.defult_image)
                    .into(img_owner_visitor_pic);
            guard_token = notificationMessage.getSociety_token();
            v_id = notificationMessage.getV_id();

            btn_allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The order must match doInBackground: status, token, name, visitor id. The
                    // name is read back from the TextView, which holds the notification name set
                    // above.
                    new SendPermissionTask(AllowNotAllowVisitor.this)
                            .execute("Allow", guard_token, txt_ownerVisiterName.getText().toString(), v_id);

                }
            });


            btn_not_allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This listener makes no server call. It forwards the visitor name, id and
                    // token as extras to NotAllow, and finish() removes this screen from the back
                    // stack.
                    String name = txt_ownerVisiterName.getText().toString();
                    Intent intent=new Intent(getApplicationContext(),NotAllow.class);
                    intent.putExtra("name",name);
                    intent.putExtra("v_id",v_id);
                    intent.putExtra("guard_token",guard_token);
                    startActivity(intent);
                    finish();
                }
            });
        }
    /**
     * Wraps one sendPermission request. A fresh instance is needed for each tap because an
     * AsyncTask runs only once.
     */
    class SendPermissionTask extends AsyncTask<String, Void, String> {
        Context mctx;
       String status,society_token,visitor_name,v_id;
       String res;

        public SendPermissionTask(Context mctx) {
            this.mctx=mctx;

        }

        @Override
        protected String doInBackground(String... params ) {
          status   = params[0];
          society_token=params[1];
          visitor_name=params[2];
          v_id = params[3];
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit adapter = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            Api api = adapter.create(Api.class);

            Call<Profile_Pojo> call = api.sendPermission(status,society_token,visitor_name,v_id);
            call.enqueue(new Callback<Profile_Pojo>() {
                @Override
                public void onResponse(Call<Profile_Pojo> call, Response<Profile_Pojo> response) {
                    // 500 and 404 only show a toast. Any other reply without a body is routed to
                    // onFailure, for example with the message "No reply body, HTTP 401".
                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    }
                    else if (response.code() == 404){
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    }
                    else if (response.body() == null) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    }
                    else {
                        System.out.println("server response////////" + response.body().toString());
                        Profile_Pojo pojo = response.body();

                        System.out.println("Response//" + pojo.getResponse());
                        Toast.makeText(mctx,""+pojo.getResponse(),Toast.LENGTH_LONG).show();

                        res=pojo.getResponse();
                        // Only this exact reply leads to EmployeeHomepage. Any other text is just
                        // shown as a toast, and both buttons stay usable.
                        if(res.equals("Sent successfully")) {

                                Intent intent  = new Intent(mctx, EmployeeHomepage.class);
                                finish();
                                startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Profile_Pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx,"something went wrong",Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }

    }
}
