/*
 * Shows the departments registered under a company mobile number as a three-column grid and opens
 * the employee list of the department that is tapped. onCreate wires the grid and its touch
 * listener, then starts FetchDepartmentlistTask. That task's Retrofit callback fills
 * fetchDepartmentlist and sets a new DepartmentlistAdapter. The click handler reads from that same
 * list, so positions map to entries only after the callback has filled it.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Recycleview_Adapter.DepartmentlistAdapter;
import com.velmevo.visitor.Recycleview_Click.RecyclerItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Departmentlist extends AppCompatActivity {
    ArrayList<Company_pojo> fetchDepartmentlist;
    RecyclerView recyclerView;
    DepartmentlistAdapter adapter;
    String reg_mob,companyName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departmentlist);
        getSupportActionBar().setTitle(R.string.departmentlist);
        Intent intent=getIntent();
        // Both extras come from the caller. reg_mob selects which departments are fetched, while
        // companyName is only passed on to DepartmentWiseEmployeeList.
        reg_mob=intent.getStringExtra("mobile");
        companyName=intent.getStringExtra("companyname");

        fetchDepartmentlist=new ArrayList<>();

        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        // Three columns, scrolling vertically and not reversed.
        GridLayoutManager manager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(manager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes fetchDepartmentlist directly, so tapping a placeholder row
                // also opens the employee list, with whatever department name that entry holds.
                String department_name = fetchDepartmentlist.get(position).getDept_name();
                Intent intent = new Intent(getApplicationContext(), DepartmentWiseEmployeeList.class);
                intent.putExtra("companyname",companyName);
                intent.putExtra("departmentname", department_name);
                startActivity(intent);
            }
        }));
        // The mobile number is the only argument and is read as params[0].
        new FetchDepartmentlistTask(Departmentlist.this).execute(reg_mob);
    }



    private class FetchDepartmentlistTask extends AsyncTask<String,Void,String>{
        String compmobile;
        Context mctx;
        String res;
        public FetchDepartmentlistTask(Context mctx) {
            this.mctx = mctx;
        }


        @Override
        protected  String doInBackground(String... params) {
            compmobile =params[0];
            // Prints the outer field. The request itself uses compmobile, which holds the same
            // value that was passed to execute.
            System.out.println("reg_mob ////"+reg_mob);

            final Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            Call<ArrayList<Company_pojo>> call =api.fetchDepartmentlist(compmobile);
            // enqueue returns immediately, and Retrofit runs the callbacks on the main thread, so
            // they may update the RecyclerView and show toasts.
            call.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {
                    ArrayList<Company_pojo> list=response.body();
                    // error responses carry no body
                    if (list != null && !list.isEmpty()) {
                        System.out.println("Response//"+list.get(0).getResponse());
                        Toast.makeText(mctx, ""+list.get(0).getResponse(), Toast.LENGTH_LONG).show();
                    }

                    if (response.code() == 500) { //Check error code
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();

                    } else if (response.code() == 404) { //Check resource not found or not
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();

                    } else {

                        // For any status other than 500 and 404, the list is rebuilt. Every
                        // element received becomes a grid entry, or one empty placeholder is added
                        // if the body is null or empty.
                        fetchDepartmentlist.clear();
                                      if (list != null && !list.isEmpty()) {
                                        res=list.get(0).getResponse();


                                        for (Company_pojo cp : list) {
                                            fetchDepartmentlist.add(cp);

                                        }
                                        adapter = new DepartmentlistAdapter(mctx, fetchDepartmentlist);
                                        recyclerView.setAdapter(adapter);


                                    } else
                                    {
                                        Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();
                                        fetchDepartmentlist.add(new Company_pojo("", ""));
                                        adapter = new DepartmentlistAdapter(Departmentlist.this, fetchDepartmentlist);
                                        recyclerView.setAdapter(adapter);

                                    }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    System.out.println("Error :"+t.getMessage());

                    // Adds a placeholder row saying no department data is available; the list is
                    // not cleared here.
                    fetchDepartmentlist.add(new Company_pojo("No Department Data Available",""));
                    adapter = new DepartmentlistAdapter(Departmentlist.this, fetchDepartmentlist);
                    recyclerView.setAdapter(adapter);

                }
            });
            return null;
        }
    }

}
