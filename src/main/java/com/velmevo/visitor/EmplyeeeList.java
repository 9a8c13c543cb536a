/*
 * Shows the employees of one department of one company so the user can pick whom a visitor is
 * meeting. onCreate reads the department, the company and the visitor's details from the launching
 * Intent, along with a photo passed as a byte array. It shows the photo and starts FetchEmployee,
 * whose Retrofit callback fills the shared employeelist and installs a new adapter. A row tap
 * reads that same employeelist by position, re-encodes the displayed photo as PNG and forwards
 * everything, with the chosen employee's name and mobile, to Department.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Recycleview_Adapter.EmplyeeeListAdapter;
import com.velmevo.visitor.Recycleview_Click.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmplyeeeList extends AppCompatActivity {
    RecyclerView recyclerView;
    EmplyeeeListAdapter adapter;
    /**
     * Backing list for the adapter and the list the click handler indexes into; it is filled only
     * inside the FetchEmployee callback.
     */
    ArrayList<Company_pojo> employeelist;
    EditText etSearch;
    ImageView img_visitor;
    String company_name, mobile, image, name, address, reg_mob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emplyeee_list);
        getSupportActionBar().setTitle(R.string.employeelist);
        // Declared final because both the async fetch and the click listener capture it.
        final String deptname = getIntent().getStringExtra("departmentname");
        final String compname=getIntent().getStringExtra("companyname");
        company_name=getIntent().getStringExtra("companyname");
        mobile=getIntent().getStringExtra("mobile_no");
        image=getIntent().getStringExtra("image");
        name=getIntent().getStringExtra("name");
        address=getIntent().getStringExtra("address");
        img_visitor = findViewById(R.id.img);
        // The launching Intent must carry encoded image bytes under the key image, since the
        // array's length is read without a check; decodeByteArray turns them back into a Bitmap
        // for display.
        byte[] byteArray = getIntent().getExtras().getByteArray("image");
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        img_visitor.setImageBitmap(bmp);
        employeelist=new ArrayList<>();
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(EmplyeeeList.this));
        // Department goes first and company second, because doInBackground reads them back by
        // these indexes.
        new FetchEmployee(this).execute(deptname,compname);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EmplyeeeList.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The bitmap is taken back from the ImageView and recompressed as PNG, which
                // ignores the quality value, so Department receives the picture under the same
                // image key and in the same byte-array form.
                BitmapDrawable drawable = (BitmapDrawable) img_visitor.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                System.out.println("Item clicked position is :" + position);
                // The position is the adapter row, which equals the list index because the adapter
                // is built directly on employeelist; for example, tapping the third row sends the
                // name and mobile of employeelist.get(2).
                String emp_name = employeelist.get(position).getName();
                String emp_mobile = employeelist.get(position).getEmp_mobile();

                Intent intent = new Intent(getApplicationContext(), Department.class);
                intent.putExtra("departmentname",deptname);
                intent.putExtra("companyname",company_name);
                intent.putExtra("mobile_no",mobile);
                intent.putExtra("name",name);
                intent.putExtra("address",address);
                intent.putExtra("image",byteArray);
                intent.putExtra("employeename", emp_name);
                intent.putExtra("empMobile", emp_mobile);
                startActivity(intent);

            }
        }));

    }
    /**
     * AsyncTask only launches the request: doInBackground builds Retrofit and enqueues the call.
     * The call runs on Retrofit's own thread, and the callback arrives on Android's main thread,
     * which is where the views are updated.
     */
    class FetchEmployee extends AsyncTask<String,Void, String >{
        Context mctx;
        String company_name, department, res;
        public FetchEmployee(Context mctx){this.mctx= mctx;}
        @Override
        protected String doInBackground(String... strings) {
            // Arguments are positional, with index 0 the department and index 1 the company,
            // matching execute(deptname, compname).
            department = strings[0];
            company_name = strings[1];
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
            // The reply is expected to be an array whose first element's response field carries
            // the status text, with the employee rows in the same array.
            Call<ArrayList<Company_pojo>> call = api.fetchEmployeeName(department, company_name);
            call.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {
                    System.out.println("server response////////"+response.body());
                    ArrayList<Company_pojo> array = response.body();
                    // Status codes are checked before the body because Retrofit gives a null body
                    // for non-2xx replies; these two codes only show a toast and leave the list as
                    // it was.
                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (array == null || array.isEmpty()) {
                        // A null or empty body is passed to onFailure so it shows the same
                        // placeholder row as a network error.
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    } else {
                        System.out.println("Response from server : " + array.get(0).getResponse());
                        Toast.makeText(mctx, "" + array.get(0).getResponse(), Toast.LENGTH_SHORT).show();
                        // Only the first element's response chooses the branch; with Data Found
                        // the whole array, including that first element, becomes the list.
                        res = array.get(0).getResponse();
                            res = array.get(0).getResponse();
                            if (res.equals("Data Found")) {
                                // Cleared first so that a repeated fetch replaces the rows instead
                                // of appending to them.
                                employeelist.clear();
                                if (array != null) {
                                    for (Company_pojo model : array) {
                                        employeelist.add(model);
                                    }
                                    // A new adapter is created on each reply; the click listener
                                    // is unaffected because it reads employeelist directly.
                                    adapter = new EmplyeeeListAdapter(mctx,employeelist);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();
                                }
                            }
                            else{
                                // Any other status adds a placeholder row; tapping it forwards its
                                // text as the employee name and Mobileno as the mobile.
                                employeelist.add(new Company_pojo("No Employee data available","Mobileno"));
                                adapter = new EmplyeeeListAdapter(EmplyeeeList.this, employeelist);
                                recyclerView.setAdapter(adapter);
                            }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    // Clearing before adding leaves exactly one placeholder row after a failure.
                    employeelist.clear();
                    employeelist.add(new Company_pojo("No Employee data available","Mobileno"));
                    adapter = new EmplyeeeListAdapter(EmplyeeeList.this, employeelist);
                    recyclerView.setAdapter(adapter);

                }
            });
            // The return value is unused; the result arrives later through the callback.
            return null;
        }

    }
}
