/*
 * Shows the company's home screen: a two-cell grid that opens the department-add and
 * visitor-record screens, a navigation drawer with department list, employee list and logout, and
 * an action-bar logout menu with a confirmation dialog. The logged-in mobile number and company
 * name are read once from the "MyPref" preferences in onCreate and kept in fields. Every screen
 * opened from here receives the mobile number as an extra. Both logout paths remove the same three
 * keys from "MyPref" and return to CompanyLogin, so they must be kept in step if the stored keys
 * change.
 */
package com.velmevo.visitor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class DepartmentHomepage extends AppCompatActivity {
    /**
     * Labels and icons are paired by index, so both arrays must keep the same length and order,
     * and the grid click handler below relies on indexes 0 and 1.
     */
    String[] menu = {"Add Department","Visitor Record"};
    int imageId[] = {R.drawable.departmentid,R.drawable.visitorrecord};
    GridView gridView;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawer,mDrawerLayout;
    String reg_mob,company_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_homepage);
        getSupportActionBar().setTitle(R.string.companyhomepage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferences=getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Falls back to "not_shown" when nothing is stored, so later screens receive that text
        // rather than null as the mobile number.
        reg_mob=sharedPreferences.getString("mobile","not_shown");
        company_name=sharedPreferences.getString("companyname","not_shown");
        gridView=(GridView)findViewById(R.id.grid);


        CustomGrid customGrid = new CustomGrid(DepartmentHomepage.this,menu,imageId);

        gridView.setAdapter(customGrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Positions follow the menu array: 0 opens Adddepartment and 1 opens
                // VisitorRecord; any other position does nothing.
                if (position==0){
                    Intent intent=new Intent(getApplicationContext(),Adddepartment.class);
                    intent.putExtra("mobile",reg_mob);
                    startActivity(intent);
                }
                if (position==1){
                    Intent intent=new Intent(getApplicationContext(),VisitorRecord.class);
                    intent.putExtra("mobile",reg_mob);
                    startActivity(intent);
                }
            }
        });


        // mDrawerLayout and drawer both look up the same view; the listeners and the toggle below
        // use mDrawerLayout.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 of the drawer holds the label for the company name, which is filled from
        // preferences.
        View head_view = navigationView.getHeaderView(0);
        TextView tvName = (TextView) head_view.findViewById(R.id.txt_nav_society_name);

        tvName.setText(company_name);


        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // set item as selected to persist highlight
                        menuItem.setChecked(true);

                        switch (menuItem.getItemId()) {

                            case R.id.nav_department_list:
                                Intent intent1 = new Intent(DepartmentHomepage.this, Departmentlist.class);
                                intent1.putExtra("mobile",reg_mob);
                                intent1.putExtra("companyname",company_name);
                                startActivity(intent1);
                                mDrawerLayout.closeDrawers();
                                break;

                            case R.id.nav_employee_list:
                                Intent intent2 = new Intent(DepartmentHomepage.this, EmployeeList.class);
                                intent2.putExtra("mobile",reg_mob);
                                startActivity(intent2);
                                mDrawerLayout.closeDrawers();
                                break;

                            // Clears the stored login before opening CompanyLogin with
                            // FLAG_ACTIVITY_CLEAR_TOP, then finishes this activity so that Back
                            // does not return here. apply() writes the removal asynchronously.
                            case R.id.nav_logout:

                                Intent intent0 = new Intent(DepartmentHomepage.this, CompanyLogin.class);
                                intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Context context = getApplicationContext();
                                SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.remove("mobile");
                                editor.remove("password");
                                editor.remove("companyname");
                                editor.apply();
                                startActivity(intent0);
                                mDrawerLayout.closeDrawers();
                                finish();
                                break;
                        }


                        return true;
                    }
                });
        // The toggle links the drawer to the action bar's home button, and syncState sets the icon
        // to match the drawer's current open or closed state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name,
                R.string.app_name);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Builds a confirmation dialog from the logout_dailog layout. The logout happens only
            // when "Logout Now" is pressed; Cancel just closes the dialog.
            case R.id.menu_logout:
                AlertDialog.Builder builder=new AlertDialog.Builder(DepartmentHomepage.this);
                LayoutInflater inflater=getLayoutInflater();

                builder.setView(inflater.inflate(R.layout.logout_dailog,null));
                builder.setPositiveButton("Logout Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity first, then clears the same keys as the drawer
                        // logout. commit() writes synchronously, so the keys are gone before
                        // CompanyLogin starts.
                        finish();
                        Intent intent0 = new Intent(DepartmentHomepage.this, CompanyLogin.class);
                        intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Context context = getApplicationContext();
                        SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("mobile");
                        editor.remove("password");
                        editor.remove("companyname");
                        editor.commit();
                        startActivity(intent0);
                    }


                });


                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();


        }

        // Every item, including the home button, is passed to the drawer toggle, which opens or
        // closes the drawer. The method reports the item as handled either way.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return true;
    }
}
