/*
 * Two-button chooser that sends the user to a home page or a login screen, depending on whether
 * saved credentials exist in the "MyPref" shared preferences. The organisation button checks the
 * "mobile" and "password" keys, and the employee button checks "employee_mobile" and
 * "employee_password". The preferences are read on every click, so values saved or removed after
 * this screen opened are picked up.
 */
package com.velmevo.visitor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class OrganisationLogin extends AppCompatActivity {
    Button btnOrganisationLogin,btnEmployeeLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organisation_login);
        btnOrganisationLogin=(Button)findViewById(R.id.btnOrganisationLogin);
        btnEmployeeLogin=(Button)findViewById(R.id.btnEmployeeLogin);

        //Click the Organisation Login Button
        btnOrganisationLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check stored values for company
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                String getMobile = sharedPref.getString("mobile", null);
                String getPass = sharedPref.getString("password", null);

                // Both keys must be present to skip login; a saved mobile with no saved password
                // still opens CompanyLogin. Only presence is checked, not whether the values are
                // valid.
                if (getMobile != null && getPass != null) {
                    Intent i=new Intent(getApplicationContext(), DepartmentHomepage.class);
                    startActivity(i);
                } else {
                    Intent i=new Intent(getApplicationContext(), CompanyLogin.class);
                    startActivity(i);
                }

            }
        });
        //Click the Employee Login Button
        btnEmployeeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check Values are stored for employee
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                String getMobile = sharedPref.getString("employee_mobile", null);
                String getPass = sharedPref.getString("employee_password", null);

                // Same rule for employees: both employee keys must be non-null to go straight to
                // EmployeeHomepage.
                if (getMobile != null && getPass != null) {
                    Intent i=new Intent(OrganisationLogin.this, EmployeeHomepage.class);
                    startActivity(i);
                } else {
                    Intent i=new Intent(OrganisationLogin.this, EmployeeLogin.class);
                    startActivity(i);
                }
            }
        });

    }
}
