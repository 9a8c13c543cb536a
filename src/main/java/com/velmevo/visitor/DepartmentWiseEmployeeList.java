/*
 * Lists the employees of one department of one company, with both names passed in as intent extras
 * by the department list screen. onCreate sets up a vertical RecyclerView and starts
 * FetchDeptEmployee. That task only builds a Retrofit client and enqueues the request. The result
 * arrives later in the callback, which fills the shared employeelist and attaches a new
 * EmplyeeeListAdapter. When the server reports no data or the request fails, one placeholder entry
 * is shown instead of an empty list.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Recycleview_Adapter.EmplyeeeListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DepartmentWiseEmployeeList extends AppCompatActivity {
    ArrayList<Company_pojo> employeelist;
    RecyclerView recyclerView;
    EmplyeeeListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_wise_employee_list);
        getSupportActionBar().setTitle(R.string.employeelist);
        Intent intent=getIntent();
        String department=intent.getStringExtra("departmentname");
        String company_name=intent.getStringExtra("companyname");
        employeelist=new ArrayList<>();
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The arguments must stay in this order, department first and company name second, because
        // doInBackground reads them by position.
        new FetchDeptEmployee(DepartmentWiseEmployeeList.this).execute(department,company_name);
    }

    private class FetchDeptEmployee extends AsyncTask<String,Void,String>{
        String department, company_name;
        Context mctx;
        String res;

        public FetchDeptEmployee(Context mctx) {
            this.mctx = mctx;
        }


        @Override
        protected  String doInBackground(String... params) {
            department =params[0];
            company_name =params[1];

            // A lenient Gson accepts loosely formed JSON from the server instead of failing the
            // parse.
            final Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            Call<ArrayList<Company_pojo>> call =api.fetchEmployeeName(department,company_name);

            call.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {
                    System.out.println("server response////////"+response.body());

                    ArrayList<Company_pojo> list = response.body();
                    // A 500 or 404 only shows a toast and leaves the list untouched. An empty or
                    // missing body is sent to onFailure, so it gets the same placeholder as a
                    // network error.
                    if (response.code() == 500) { //Check error code
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) { //Check resource not found or not
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (list == null || list.isEmpty()) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    } else {
                        // The response text of the first element decides the outcome for the whole
                        // list. For example, a reply whose first item reads "Data Found" shows all
                        // items, and any other text shows the placeholder.
                        System.out.println("Response from server : "+list.get(0).getResponse());


                        Toast.makeText(mctx,""+list.get(0).getResponse(),Toast.LENGTH_SHORT).show();
                        res=list.get(0).getResponse();

                                        res=list.get(0).getResponse();
                                        if(res.equals("Data Found")){
                                            employeelist.clear();
                                              if (list != null) {

                                                for (Company_pojo cp : list) {
                                                    employeelist.add(cp);
                                                }

                                                adapter = new EmplyeeeListAdapter(mctx, employeelist);
                                                recyclerView.setAdapter(adapter);

                                            } else {
                                                Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                        else{

                                            // This branch appends without clearing. employeelist
                                            // starts empty for each activity and is fetched only
                                            // once, so the placeholder is its only entry here.
                                            employeelist.add(new Company_pojo("No Employee data available", "Mobileno"));
                                            adapter = new EmplyeeeListAdapter(DepartmentWiseEmployeeList.this, employeelist);
                                            recyclerView.setAdapter(adapter);

                                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    System.out.println("Error :"+t.getMessage());

                    // Clears first so the placeholder is the only row shown.
                    employeelist.clear();
                    employeelist.add(new Company_pojo("No Employee data available", "Mobileno"));
                    adapter = new EmplyeeeListAdapter(DepartmentWiseEmployeeList.this, employeelist);
                    recyclerView.setAdapter(adapter);

                }
            });
            return null;
        }
    }
}
