/*
 * Kiosk home that only routes. Each of its three buttons starts one screen (VisitorDetail,
 * Havebean or Checkout) with no extras and without finishing itself, so Back from any of them
 * returns here.
 */
package com.velmevo.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The visitor kiosk's home: register a new visit, look up an earlier one or check out.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept only to attach the click listeners; nothing else reads them.
     */
    Button btnNewVisitor, btnHavebean, btnCheckout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which would otherwise return null.
        setContentView(R.layout.activity_main);
        btnNewVisitor = (Button) findViewById(R.id.btnNewVisitor);
        btnHavebean = (Button) findViewById(R.id.btnHavebean);
        btnCheckout = (Button) findViewById(R.id.btnCheckout);

        btnNewVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), VisitorDetail.class));
            }
        });
        btnHavebean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Havebean.class));
            }
        });
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Checkout.class));
            }
        });
    }
}
