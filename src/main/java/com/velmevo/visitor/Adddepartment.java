/*
 * Lets a user add a department by sending the typed name together with the registered mobile
 * number. The mobile number is saved under "mobile" in the "MyPref" preferences. Each tap of the
 * add button starts AddDepartmentNameTask, which builds a Retrofit client and queues the
 * Adddepartment call. Retrofit delivers the reply callbacks on the Android main thread, so they
 * can show toasts and start activities directly. A reply whose text is exactly "Added
 * successfully" closes this screen and opens DepartmentHomepage; any other outcome leaves the user
 * here.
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

public class Adddepartment extends AppCompatActivity {
    EditText etDepartment;
    ProgressBar progressBar;
    Button btnAdd;
    /**
     * Registered mobile number read in onCreate. It is "not_shown" when nothing was saved under
     * the key, and that text is then sent to the server unchanged.
     */
    String  reg_mob;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddepartment);

        getSupportActionBar().setTitle(R.string.adddepartment);

        SharedPreferences sharedpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        reg_mob = sharedpref.getString("mobile", "not_shown");

        etDepartment= findViewById(R.id.etDeptName);
        progressBar = findViewById(R.id.progressBar);
        btnAdd      = findViewById(R.id.btnAdd);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String department=etDepartment.getText().toString();
                // Argument order matters: doInBackground reads params[0] as the mobile number and
                // params[1] as the department name. The name is sent as typed, including an empty
                // string.
                new AddDepartmentNameTask(Adddepartment.this).execute(reg_mob,department);

            }
        });
    }
    /**
     * A new instance is created on every tap because an AsyncTask can be executed only once. Its
     * reg_mob field shadows the activity field of the same name.
     */
    class AddDepartmentNameTask extends AsyncTask<String, Void, String>
    {
        Context mctx;
        String  reg_mob,dept_name;
        String res;
        public AddDepartmentNameTask(Context mctx) {
            this.mctx=mctx;
        }

        @Override
        protected String doInBackground(String... params ) {
            reg_mob   = params[0];
              dept_name=params[1];

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit adapter = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            Api api = adapter.create(Api.class);
            Call<Company_pojo> call = api.Adddepartment(reg_mob,dept_name);
            call.enqueue(new Callback<Company_pojo>() {
                @Override
                public void onResponse(Call<Company_pojo> call, Response<Company_pojo> response) {

                    // HTTP 500 and 404 only show a toast. Any other reply without a parsed body
                    // goes to onFailure. For example, a 403 makes Retrofit leave body() null,
                    // giving the message "No reply body, HTTP 403".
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
                        Company_pojo pojo = response.body();

                        System.out.println("Response//" + pojo.getResponse());
                        Toast.makeText(mctx,""+pojo.getResponse(),Toast.LENGTH_LONG).show();

                        res=pojo.getResponse();
                        // Only this exact server text counts as success. Any other text is shown
                        // in the toast, and the screen stays open for another attempt.
                        if(res.equals("Added successfully")) {
                            Intent intent = new Intent(getApplicationContext(), DepartmentHomepage.class);
                            finish();
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Company_pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx,"Some Error Occure try after some time",Toast.LENGTH_SHORT).show();
                    // Makes sure the progress bar is hidden and the add button is visible so the
                    // user can retry. This path also runs for the null-body case above.
                    progressBar.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.VISIBLE);
                }
            });
            return null;
        }

    }
}
