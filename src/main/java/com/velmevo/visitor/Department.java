/*
 * Shows the visitor's photo with the chosen employee and department, all taken from the intent
 * extras. It then asks for a purpose. Submitting hides the button and runs SubmitVisitTask, which
 * queues the Retrofit SubmitData call. On success it opens Thankyou with the visitor and employee
 * names and closes this screen. On any other reply it shows a toast and brings the button back.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Final_VisitorPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Last step of a visit: shows the visitor's photo and the chosen employee, asks the purpose and
 * submits the visit.
 */
public class Department extends AppCompatActivity {
    ImageView img_visitor;
    TextView tvEmployeeName, tvDepartment;
    EditText etPurpose;
    Button btnSubmit;
    ProgressBar progressBar;
    String department, name, mobile, employeename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
        department = getIntent().getStringExtra("departmentname");
        mobile = getIntent().getStringExtra("mobile_no");
        name = getIntent().getStringExtra("name");
        employeename = getIntent().getStringExtra("employeename");

        img_visitor = findViewById(R.id.img);
        tvEmployeeName = findViewById(R.id.tvEmployeeName);
        tvDepartment = findViewById(R.id.tvDepartment);
        etPurpose = findViewById(R.id.etPurpose);
        btnSubmit = findViewById(R.id.btnSubmit);
        progressBar = findViewById(R.id.progressBar);

        // The "image" extra is required: without it, image.length throws. Bytes that cannot be
        // decoded give a null bitmap, which leaves the view empty.
        byte[] image = getIntent().getByteArrayExtra("image");
        img_visitor.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        tvEmployeeName.setText(employeename);
        tvDepartment.setText(department);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String purpose = etPurpose.getText().toString();
                if (purpose.isEmpty()) {
                    etPurpose.setError("Enter purpose");
                    etPurpose.requestFocus();
                } else {
                    btnSubmit.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // doInBackground reads these by index (name, mobile, purpose, employee name,
                    // department), so this order and those indexes must change together.
                    new SubmitVisitTask(Department.this).execute(name, mobile, purpose, employeename, department);
                }
            }
        });
    }

    class SubmitVisitTask extends AsyncTask<String, Void, String> {
        Context mctx;
        String vname, emp_name;

        public SubmitVisitTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            vname = params[0];
            // Only the visitor and employee names are kept in fields, because the callback
            // forwards them to Thankyou. The other three go straight into the call.
            emp_name = params[3];

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            // A client is built on every submit; its callbacks run on the main thread, as Retrofit
            // does on Android.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            Api api = retrofit.create(Api.class);
            Call<Final_VisitorPojo> call = api.SubmitData(vname, params[1], params[2], emp_name, params[4]);
            call.enqueue(new Callback<Final_VisitorPojo>() {
                @Override
                public void onResponse(Call<Final_VisitorPojo> call, Response<Final_VisitorPojo> response) {
                    Final_VisitorPojo pojo = response.body();
                    // Only the exact text "Data Added successfully" counts as success. Any other
                    // text, or a null body from an error status, goes to the else branch.
                    if (pojo != null && "Data Added successfully".equals(pojo.getResponse())) {
                        Intent intent = new Intent(getApplicationContext(), Thankyou.class);
                        intent.putExtra("vname", vname);
                        intent.putExtra("emp_name", emp_name);
                        // Finishing here keeps the submitted form off the back stack, so Back from
                        // Thankyou does not return to it.
                        finish();
                        startActivity(intent);
                    } else {
                        // A server reply other than success is shown as it came; a missing body
                        // gets the generic message.
                        Toast.makeText(mctx, pojo == null ? "Something went wrong" : pojo.getResponse(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Final_VisitorPojo> call, Throwable t) {
                    // Covers network errors and unparsable replies. The button is restored so the
                    // same purpose can be submitted again.
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                }
            });
            return null;
        }
    }
}
