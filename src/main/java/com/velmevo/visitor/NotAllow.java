/*
 * Lets the user refuse a visitor, giving a date and a reason. The date field opens a picker set to
 * today and fills itself as dd-MM-yyyy. Submit sends a Not Allow status, the guard token and the
 * visitor's name and id from the launching Intent, and the two fields, through
 * SendNotPermissionTask. When the server replies Sent successfully, the screen closes and
 * EmployeeHomepage opens; other outcomes only show toasts and leave the form in place.
 */
package com.velmevo.visitor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.FirebaseUtility.NotAllow_Pojo;
import com.velmevo.visitor.Interface.Api;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotAllow extends AppCompatActivity {
    EditText etDate,etReson;
    Button btnSubmit;
    //create mYear,mMonth and mDay for date and month date
    private int mYear, mMonth, mDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_allow);
        final String  Name = getIntent().getStringExtra("name");
        // These extras are final because the submit listener captures them.
        final String V_id= getIntent().getStringExtra("v_id");
        final String guard_token = getIntent().getStringExtra("guard_token");
        etDate = findViewById(R.id.etDateofBirth);
        etReson=findViewById(R.id.etReson);
        btnSubmit=findViewById(R.id.btnSubmit);
        etDate.setEnabled(true);
        // The field is not focusable, so tapping it brings up no keyboard; the click listener is
        // the only way to set its text.
        etDate.setFocusable(false);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //to get current date i.e. mYear, month and date
                final Calendar c = Calendar.getInstance();
                // Reset to the current date on every click, so the picker always opens at today
                // rather than at the last chosen date.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                //create date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(NotAllow.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        //format the picked date as dd-MM-yyyy
                        Locale engLocale = new Locale("US");
                        SimpleDateFormat mFormater = new SimpleDateFormat("dd-MM-yyyy", engLocale);
                        Calendar mCalendar = Calendar.getInstance();
                        // The picker's month is zero-based and Calendar.set takes it the same way,
                        // so day 5 with monthOfYear 2 formats as 05-03 followed by the year.
                        mCalendar.set(year, monthOfYear, dayOfMonth);
                        String mDate = (mFormater.format(mCalendar.getTime()));
                        etDate.setText(mDate);    //to set text in date txt view
                        // clear any previous error
                        etDate.setError(null);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither field is checked: an untouched date field sends an empty string, and so
                // may the reason.
                String date, reasone;
                date=etDate.getText().toString();
                reasone=etReson.getText().toString();
                // Six positional arguments, read by the task as status 0, token 1, name 2, id 3,
                // date 4 and reason 5; the guard token travels in the slot the task calls
                // visitor_token.
                new SendNotPermissionTask(NotAllow.this).execute("Not Allow", guard_token,Name,V_id,date,reasone);

            }
        });

    }
    /**
     * Enqueues the request from doInBackground; views and navigation are handled in the callback,
     * which Retrofit runs on the main thread.
     */
    class SendNotPermissionTask extends AsyncTask<String,Void,String>{
        Context mctx;
        String status, visitor_token,visitor_name,v_id,date, reasone, res;
        public SendNotPermissionTask(Context mctx){this.mctx= mctx;}
        @Override
        protected String doInBackground(String... strings) {
            status=strings[0];
            visitor_token=strings[1];
            visitor_name=strings[2];
            v_id=strings[3];
            date=strings[4];
            reasone=strings[5];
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
            Call<NotAllow_Pojo> call = api.sendNotAllowPermission(status,visitor_token,visitor_name,v_id,date,reasone);
            call.enqueue(new Callback<NotAllow_Pojo>() {
                @Override
                public void onResponse(Call<NotAllow_Pojo> call, Response<NotAllow_Pojo> response) {
                    System.out.println("server response////////"+response.body());
                    NotAllow_Pojo permission_pojo = response.body();
                    // The server's own text is shown whenever a body exists, so a successful reply
                    // shows two toasts: this one and the Sent successfully one.
                    if (permission_pojo != null) {
                        System.out.println("Response//"+permission_pojo.getResponse());
                        Toast.makeText(mctx, ""+permission_pojo.getResponse(), Toast.LENGTH_LONG).show();
                    }
                    // For 500 and 404 Retrofit gives no body, so only these fixed messages appear.
                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (permission_pojo == null) {
                        // Any other reply without a body is passed to onFailure for the generic
                        // message.
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    } else {
                        res=permission_pojo.getResponse();
                        // Only this exact string navigates; any other text leaves the form open
                        // with just the earlier toast.
                        if (res.equals("Sent successfully")){
                            Intent intent = new Intent(mctx, EmployeeHomepage.class);
                            // finish followed by startActivity makes the home screen replace this
                            // one, so Back does not return to the form.
                            finish();
                            startActivity(intent);
                            Toast.makeText(mctx, "Sent successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<NotAllow_Pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();

                }
            });
            // Returns before the request completes; the value is unused.
            return null;
        }
    }
}
