/*
 * Shows employees as rows with name, photo and department, lets the rows be narrowed by name, and
 * deletes an employee when the row's delete icon is tapped. list is the full set ItemFilter
 * searches, while employeefilterlist is what binding, counting and getItem read; both start as the
 * caller's list object. A tap starts DeleteEmployee, which posts the employee's name through
 * Api.deleteEmployee. When the reply array has at least one element, its first response is
 * toasted, the employee is removed from both lists, and the rows are redrawn.
 */
package com.velmevo.visitor.Recycleview_Adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Employee_pojo;
import com.velmevo.visitor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmpployeelistAdapter extends RecyclerView.Adapter<EmpployeelistAdapter.EmployeeHolder> implements Filterable {
    Context mctx;
    ArrayList<Employee_pojo> employeefilterlist=null;
    ArrayList<Employee_pojo> list;
    private ItemFilter mFilter = new ItemFilter();

    /**
     * Neither list is copied, so removals after a delete also change the caller's list.
     */
    public EmpployeelistAdapter(Context mctx, ArrayList<Employee_pojo> list) {
        this.mctx = mctx;
        this.list = list;
        this.employeefilterlist=list;
    }

    @Override
    public EmployeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee1_list_items, parent, false);
        EmployeeHolder listHolder = new EmployeeHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(EmployeeHolder holder, final int position) {
        // position counts rows of the filtered list, which after a search differs from the full
        // list.
        final Employee_pojo employee = employeefilterlist.get(position);


        holder.tvName.setText(employee.getName());
        // Spaces become %20 before Glide loads the image, e.g. "my pic.png" turns into
        // "my%20pic.png"; getImage must not return null.
        String url = employee.getImage().replaceAll(" ","%20");
        System.out.println("url image : "+ url);
        Glide.with(mctx).load(url)
                .placeholder(R.drawable.visitor_pic_icon)
                .into(holder.imageView);
        holder.tvDepartment.setText(employee.getDepartment());

        // Delete tells the server and drops the row from this adapter's lists once it answers.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries only the name. The task keeps the Employee_pojo object, so
                // removal still works if rows have shifted before the reply arrives.
                new DeleteEmployee(mctx, employee).execute(employee.getName());
            }
        });
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }
    /**
     * Reads the filtered list, so position must be that of a shown row.
     */
    public Employee_pojo getItem(int position) {
        return employeefilterlist.get(position);
    }
    @Override
    public int getItemCount() {

        return employeefilterlist.size();
    }
    public class EmployeeHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        ImageView signoutImage,delete;
        TextView tvName,tvDepartment,tvVid;

        public EmployeeHolder(View itemView) {
            super(itemView);

            imageView = (CircleImageView) itemView.findViewById(R.id.img_visitor);
            signoutImage = (ImageView)itemView.findViewById(R.id.signout);
            tvName = (TextView)itemView.findViewById(R.id.tvVisitorName);
            delete = (ImageView)itemView.findViewById(R.id.delete);
            tvDepartment=(TextView)itemView.findViewById(R.id.tvDepartment);
            tvVid=(TextView)itemView.findViewById(R.id.tvVid);



        }
    }

    // Filters employees by name, case-insensitively
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // constraint must not be null. Lower-casing both sides makes "ANU" match both "Anusha"
            // and "Tanu".
            String query = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // The loop walks the full list, so shortening the query restores rows that a longer
            // one hid, and an empty query keeps all of them.
            int size = list.size();
            ArrayList<Employee_pojo> filtered = new ArrayList<Employee_pojo>(size);
            for (int i = 0; i < size; i++)
            {
                Employee_pojo employee = list.get(i);
                if (employee.getName().toLowerCase().contains(query))
                {
                    filtered.add(employee);
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
           // Runs on the UI thread after filtering. The shown list becomes a new object, so from
           // then on a delete must remove from both lists.
           employeefilterlist = (ArrayList<Employee_pojo>) results.values;
           notifyDataSetChanged();
        }
    }

            /**
             * doInBackground only builds Retrofit and enqueues the call; the reply arrives later
             * through the callback, and the task's own result is always null.
             */
            class DeleteEmployee extends AsyncTask<String,Void,String> {

        String res;
        String name;
        Context mctx;
        Employee_pojo employee;

        public DeleteEmployee(Context mctx, Employee_pojo employee) {
            this.mctx =mctx;
            this.employee = employee;
        }

        @Override
        protected String doInBackground(String... strings) {
            name=strings[0];
            System.out.println("name ////"+strings[0]);
            // A fresh lenient Gson and Retrofit are built for each delete. enqueue returns at
            // once, and on Android Retrofit runs the callbacks on the main thread, which the Toast
            // and notifyDataSetChanged calls need.
            Gson gson = new GsonBuilder().setLenient().create();

            Retrofit retrofit
                    = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api =retrofit.create(Api.class);

            Call<ArrayList<Employee_pojo>> call = api.deleteEmployee(name);

            call.enqueue(new Callback<ArrayList<Employee_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Employee_pojo>> call, Response<ArrayList<Employee_pojo>> response) {

                    ArrayList<Employee_pojo>list = response.body();
                    // An error status carries no body: the employee stays in the list
                    if (list == null || list.isEmpty()) {
                        // Sending an empty reply to onFailure shows the user the same message as a
                        // network error.
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                        return;
                    }

                    System.out.println("Response//"+list.get(0).getResponse());
                    Toast.makeText(mctx,list.get(0).getResponse()+"",Toast.LENGTH_LONG).show();
                    EmpployeelistAdapter.this.list.remove(employee);
                    // Before any filter has run, this is the same object as list, so this remove
                    // finds nothing; after filtering, it takes the row off the shown list.
                    employeefilterlist.remove(employee);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ArrayList<Employee_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Delete failed, try again", Toast.LENGTH_LONG).show();
                }
            });


            return null;
        }
    }
}
