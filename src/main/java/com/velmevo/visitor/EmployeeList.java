/*
 * Shows the employees tied to the mobile number passed in the starting intent, lets the user
 * narrow the rows from a search box, and opens a detail screen for a tapped row. onCreate starts
 * FetchEmployeelistTask, whose background step only builds a Retrofit client and enqueues the
 * request. The reply arrives on the main thread, where the callback fills fetchEmployeelist and
 * installs a new EmpployeelistAdapter. The search watcher and the click listener both read that
 * adapter field, which stays null until a reply or a failure has set it.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Employee_pojo;
import com.velmevo.visitor.Recycleview_Adapter.EmpployeelistAdapter;
import com.velmevo.visitor.Recycleview_Click.RecyclerItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmployeeList extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Backing list handed to each adapter; the callbacks refill it or append to it before building
     * the adapter.
     */
    ArrayList<Employee_pojo> fetchEmployeelist;
    EmpployeelistAdapter adapter;
    String reg_mob;
    EditText etSerach;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        getSupportActionBar().setTitle(R.string.employeelist);
        etSerach = (EditText)findViewById(R.id.etSearch);
        reg_mob =getIntent().getStringExtra("mobile");

        fetchEmployeelist= new ArrayList<>();
        // The task starts before the RecyclerView is looked up. This works because the reply is
        // handled on the main thread, which cannot run the callback until onCreate has returned
        // and recyclerView is set.
        new FetchEmployeelistTask(this).execute(reg_mob);

        recyclerView=(RecyclerView)findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // open the detail screen of the tapped employee
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // the adapter's shown row, which a search may have narrowed
                        String imagePath =adapter.getItem(position).getImage();
                        String name =adapter.getItem(position).getName();
                        // Only the mobile number, name and image path travel to EmployeeDetail,
                        // under the keys mobileno, name and image.
                        Intent i = new Intent(getApplicationContext(), EmployeeDetail.class);
                        i.putExtra("mobileno", reg_mob);
                        i.putExtra("name",name );
                        i.putExtra("image",imagePath);
                        startActivity(i);
                    }
                })
        );

        etSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    // Each keystroke passes the whole current text to the adapter's Filter, so
                    // clearing the box passes an empty string.
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * doInBackground takes the mobile number as its only parameter and returns null. The result is
     * delivered through the enqueued callback rather than onPostExecute.
     */
    class FetchEmployeelistTask extends AsyncTask<String,Void,String> {

        Context mctx;
        String mobile_no;
        String res;

        public FetchEmployeelistTask(Context mctx){
            this.mctx=mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            mobile_no=params[0];
            System.out.println("reg_mob ////"+reg_mob);
            Gson gson = new GsonBuilder()//build the  gson object
                    .setLenient()
                    .create();
            //instance of the retrofit
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();


            Api api = retrofit.create(Api.class);
            Call<ArrayList<Employee_pojo>> call = api.fetchEmployeelist(mobile_no);

            // enqueue runs the request on Retrofit's own thread and returns at once; on Android
            // its callbacks come back on the main thread, which lets them touch Toast and
            // RecyclerView directly.
            call.enqueue(new Callback<ArrayList<Employee_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Employee_pojo>> call, Response<ArrayList<Employee_pojo>> response) {
                    final  ArrayList<Employee_pojo> list = response.body();
                    // A non-empty reply shows its first row's response text before the status
                    // checks, so a normal reply shows it twice.
                    if (list != null && !list.isEmpty()) {
                        System.out.println("Response//"+list.get(0).getResponse());
                        Toast.makeText(mctx,""+list.get(0).getResponse(),Toast.LENGTH_LONG).show();
                    }

                    // Retrofit gives a null body for non-2xx codes, so the 500 and 404 branches
                    // normally see a null list. Any other failing code, or a 2xx with an empty
                    // array, goes to onFailure. Example: HTTP 401 gives list == null and so one
                    // placeholder row.
                    if (response.code() == 500 ) {

                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();

                    }
                    else if (response.code() == 404 ){

                        Toast.makeText(mctx,"404 Resource not found",Toast.LENGTH_LONG).show();

                    }
                    else if (list == null || list.isEmpty()) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    }
                    else {
                        System.out.println("Response from server : " + list.get(0).getResponse());
                        Toast.makeText(mctx, "" + list.get(0).getResponse(), Toast.LENGTH_SHORT).show();

                            // The first row's response text decides the outcome for the whole
                            // reply. Example: three rows whose first says "Data Found" replace the
                            // list with those three rows.
                            if (list.get(0).getResponse().equals("Data Found")) {
                                if(list!=null){
                                    fetchEmployeelist.clear();
                                    for(Employee_pojo user:list){
                                        fetchEmployeelist.add(user);
                                    }
                                    adapter = new EmpployeelistAdapter(mctx, fetchEmployeelist);
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    Toast.makeText(mctx,"We Found Data Null",Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // The list is not cleared here, so the blank entry is appended
                                // after whatever rows it already held.
                                fetchEmployeelist.add(new Employee_pojo("","",""));
                                adapter = new EmpployeelistAdapter(EmployeeList.this, fetchEmployeelist);
                                recyclerView.setAdapter(adapter);
                            }


                    }

                }

                @Override
                public void onFailure(Call<ArrayList<Employee_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    // A failure appends one placeholder row with a no-data message, department
                    // text and image address, so the screen shows that row instead of staying
                    // empty; earlier rows are not cleared.
                    fetchEmployeelist.add(new Employee_pojo("No Employee data available","no department","http://www.orissa.tendertiger.com/images/NoDataFound.png"));
                    adapter = new EmpployeelistAdapter(EmployeeList.this, fetchEmployeelist);
                    recyclerView.setAdapter(adapter);
                }
            });

            return null;
        }

    }
}
