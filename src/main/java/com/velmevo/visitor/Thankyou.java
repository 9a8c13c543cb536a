/*
 * Shows a visitor's confirmation screen. It reads the visitor and employee names from the
 * launching intent's "vname" and "emp_name" extras and puts them in two text views. After ten
 * seconds it returns to MainActivity and closes itself.
 */
package com.velmevo.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Thankyou extends AppCompatActivity {
    TextView tvVisitorName,tvEmployeeName;
    String visitorName,employeeName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        // A missing extra comes back as null, and the concatenations below would then show the
        // text null.
        visitorName=getIntent().getStringExtra("vname");
        employeeName=getIntent().getStringExtra("emp_name");
        tvVisitorName=findViewById(R.id.welcomname);
        tvEmployeeName=findViewById(R.id.name2);
        tvVisitorName.setText("Wel Come,"+visitorName);
        tvEmployeeName.setText("We've let "+employeeName+" know you're here");


        // go back to the start screen after ten seconds
        new CountDownTimer(10000, 1000) {

            // Called every second but does nothing, so only the ten-second total matters.
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // back to the visitor home below, closing this visit's screens
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Finishing removes this screen, so Back from MainActivity does not return to it.
                finish();

                }
        }.start();

    }
}
