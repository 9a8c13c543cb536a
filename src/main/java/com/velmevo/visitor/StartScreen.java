/*
 * Entry screen with a login link, a check-in button and three public handlers taking a View, the
 * signature used by layout onClick attributes. The employee and company handlers route by saved
 * credentials in "MyPref", just like OrganisationLogin. onCreate checks connectivity once and,
 * when offline, shows a dialog whose only button exits the process.
 */
package com.velmevo.visitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velmevo.visitor.Check_Internet.InternetConnection;

public class StartScreen extends AppCompatActivity {
    TextView tvLogin;
    Button btnCheckin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);


        tvLogin=(TextView)findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login link always opens the OrganisationLogin chooser and does not check
                // saved credentials.
                Intent i=new Intent(getApplicationContext(),OrganisationLogin.class);
                startActivity(i);
            }
        });

        // Check-in opens MainActivity, the same screen showvisitorlogin opens.
        btnCheckin=(Button)findViewById(R.id.btnCheckin);
        btnCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        });
        //Check Internet Connection
        if(!InternetConnection.checkConnection(this)) {
            // false condition internet not working
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Network Connection!").setMessage("You are not connected with internet")
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // System.exit(0) ends the whole app process, not just this activity.
                            System.exit(0);
                        }
                    });
            final AlertDialog dialog = builder.create();
            // Taps outside the dialog cannot close it, but cancelable is left at its default, so
            // the Back key can still dismiss it.
            dialog.setCanceledOnTouchOutside(false);

            // Show alert message
            dialog.show();
            Toast.makeText(getApplicationContext(), "Internet Not available", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Same keys and routing as the employee button in OrganisationLogin: both values must be
     * non-null to skip EmployeeLogin.
     */
    public void showemployeelogin(View view){
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String getMobile = sharedPref.getString("employee_mobile", null);
        String getPass = sharedPref.getString("employee_password", null);
        if (getMobile != null && getPass != null) {
            startActivity(new Intent(StartScreen.this, EmployeeHomepage.class));
        } else {
            startActivity(new Intent(StartScreen.this, EmployeeLogin.class));
        }

    }
    /**
     * Uses the company keys "mobile" and "password"; both must be non-null to open
     * DepartmentHomepage.
     */
    public void showCompanyLogin(View view){

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String getMobile = sharedPref.getString("mobile", null);
        String getPass = sharedPref.getString("password", null);

        if (getMobile != null && getPass != null) {
            startActivity(new Intent(getApplicationContext(), DepartmentHomepage.class));
        } else {
            startActivity(new Intent(getApplicationContext(), CompanyLogin.class));
        }
    }
    public void showvisitorlogin(View view){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
