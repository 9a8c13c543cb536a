/*
 * Shows the activity_havebean layout under the search title; onCreate sets up nothing else, so no
 * input is read or sent.
 */
package com.velmevo.visitor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

public class Havebean extends AppCompatActivity {
    EditText etMobileno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_havebean);
        getSupportActionBar().setTitle(R.string.search);
    }
}
