/*
 * Shows a company's departments as a three-column grid so a visitor can pick one. onCreate takes
 * the company, visitor and photo details from the intent, shows the photo, attaches a touch
 * listener, and starts FetchDepartmentlistTask with the company name. The task's callback fills
 * departmentlist and sets a DepartmentlistAdapter over it, so a tapped grid position is an index
 * into that same list. A tap forwards the chosen department, the visitor details and a PNG copy of
 * the displayed photo to EmplyeeeList.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Recycleview_Adapter.DepartmentlistAdapter;
import com.velmevo.visitor.Recycleview_Click.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChoiceDepartment extends AppCompatActivity {
    RecyclerView recyclerView;
    DepartmentlistAdapter adapter;
    ArrayList<Company_pojo> departmentlist;
    /**
     * Visitor details copied from the launching intent and passed on unchanged when a department
     * is chosen. The mobile number arrives under "mobileno" and is forwarded under "mobile_no".
     */
    String company_name, name, address, image,mobile;
    ImageView img_visitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_department);
        getSupportActionBar().setTitle(R.string.choosedepartment);

        company_name = getIntent().getStringExtra("companyname");
        mobile = getIntent().getStringExtra("mobileno");
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");

        departmentlist = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        img_visitor = findViewById(R.id.img);
        // The intent must carry the photo as a byte array under "image". decodeByteArray rebuilds
        // the Bitmap from those bytes.
        byte[] b = this.getIntent().getExtras().getByteArray("image");
        Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);

        img_visitor.setImageBitmap(bmp);
        // Three columns, filled row by row from the top.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The photo is taken back from the ImageView rather than from the received
                        // bytes. The cast holds because setImageBitmap wraps the bitmap in a
                        // BitmapDrawable.
                        BitmapDrawable drawable = (BitmapDrawable) img_visitor.getDrawable();
                        Bitmap bitmap = drawable.getBitmap();

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect and the pixels
                        // reach the next screen unchanged.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] image = stream.toByteArray();

                        System.out.println("Item clicked position is :" + position);

                        // position indexes departmentlist directly, which works because the
                        // adapter was built over this same list.
                        String dept_name = departmentlist.get(position).getDept_name();
                        if (dept_name == null || dept_name.isEmpty()) {
                            return; // the empty row shown when no department could be loaded
                        }
                        Intent intent = new Intent(getApplicationContext(), EmplyeeeList.class);
                        intent.putExtra("departmentname", dept_name);
                        intent.putExtra("companyname", company_name);
                        intent.putExtra("mobile_no", mobile);
                        intent.putExtra("name", name);
                        intent.putExtra("address", address);
                        intent.putExtra("image", image);

                        startActivity(intent);
                    }

                })
        );
        // The company name from the intent is the only request argument. The grid stays empty
        // until the callback sets an adapter.
        new FetchDepartmentlistTask(this).execute(company_name);
    }

    /**
     * One-shot wrapper around fetchDepartmenttName. Its company_name field shadows the activity
     * field and receives the same value through params.
     */
    private class FetchDepartmentlistTask extends AsyncTask<String, Void, String> {
        Context mctx;
        String res;
        String company_name;

        public FetchDepartmentlistTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            company_name = params[0];
            Gson gson = new GsonBuilder().setLenient().create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            Call<ArrayList<Company_pojo>> call = api.fetchDepartmenttName(company_name);

            call.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {
                    final ArrayList<Company_pojo> list = response.body();

                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (list == null || list.isEmpty()) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    } else {
                        System.out.println("Response//" + list.get(0).getResponse());
                        Toast.makeText(mctx, "" + list.get(0).getResponse(), Toast.LENGTH_LONG).show();

                        // res keeps the first element's response text, which is also shown as a
                        // toast. No value of it is checked, so every element received becomes a
                        // grid cell.
                        res = list.get(0).getResponse();
                        // Clearing first keeps a new reply from stacking on earlier rows. With
                        // four departments received, the grid has exactly four cells.
                        departmentlist.clear();

                        if (list != null) {
                            for (Company_pojo deptname : list) {
                                departmentlist.add(deptname);

                            }
                            adapter = new DepartmentlistAdapter(mctx, departmentlist);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();
                    // Adds one cell built from two empty strings so the grid is not blank. The
                    // click handler skips rows whose department name is empty.
                    departmentlist.add(new Company_pojo("", ""));
                    adapter = new DepartmentlistAdapter(ChoiceDepartment.this, departmentlist);
                    recyclerView.setAdapter(adapter);
                }
            });
            return null;
        }
    }
}
