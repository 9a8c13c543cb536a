/*
 * Shows a searchable, pull-to-refresh list of NotAllow_pojo records fetched from the server for
 * the mobile number and company name passed in the launching intent. onCreate wires up the search
 * box, the refresh gesture and the RecyclerView, then starts FetchNotAllowListTask. That task
 * builds a Retrofit client and enqueues the request, and its callbacks refill the shared
 * notallowlist and install a new NotAllowListAdapter. The search box filters through whichever
 * adapter is current, so typing before the first reply has no effect. A refresh reruns the same
 * task with the same two intent values.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.NotAllow_pojo;
import com.velmevo.visitor.Recycleview_Adapter.NotAllowListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Not_Allow_List extends AppCompatActivity {
    /**
     * Both values are read once from the "mobile" and "companyname" extras and reused for every
     * fetch, including refreshes.
     */
    String reg_mob, companyname;
    /**
     * This is the backing list handed to each NotAllowListAdapter; the callbacks clear and refill
     * it rather than replace it, so it must exist before the first fetch starts.
     */
    ArrayList<NotAllow_pojo> notallowlist;
    RecyclerView recyclerView;
    /**
     * Null until a reply reaches one of the list-building branches; each such reply replaces it
     * with a new adapter over the same list.
     */
    NotAllowListAdapter adapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not__allow__list);
        getSupportActionBar().setTitle(R.string.notallowlist);
        reg_mob = getIntent().getStringExtra("mobile");
        companyname = getIntent().getStringExtra("companyname");

        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    // The filter text is not reapplied when a later reply installs a new adapter.
                    adapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        System.out.println("Refresh called");
                        // Each pull starts a separate task, so several requests can be in flight
                        // at once, and the last reply to arrive decides what is shown.
                        new FetchNotAllowListTask(Not_Allow_List.this).execute(reg_mob, companyname);
                        mySwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(Not_Allow_List.this, "Page refresh..", Toast.LENGTH_SHORT).show();

                    }
                }
        );


        notallowlist = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initial load; notallowlist and recyclerView are assigned above because the callbacks
        // write to both.
        new FetchNotAllowListTask(Not_Allow_List.this).execute(reg_mob, companyname);

    }


    /**
     * doInBackground only builds the client and enqueues the call. Retrofit runs the request on
     * its own thread and, on Android, delivers the callbacks on the main thread, which is why they
     * can touch views and show toasts. The method returns null immediately, so the task finishing
     * does not mean data has arrived.
     */
    private class FetchNotAllowListTask extends AsyncTask<String, Void, String> {
        String res;
        Context mctx;
        String empmob, company_name;

        public FetchNotAllowListTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameter order must match the execute calls: mobile number first, company name
            // second.
            empmob = params[0];
            company_name = params[1];

            System.out.println("reg_mob ////" + reg_mob);

            //Creating a lenient gson parser
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            //Creating retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            //creating the retrofit api service
            Api apiService = retrofit.create(Api.class);


            Call<ArrayList<NotAllow_pojo>> userCall = apiService.fetchNotAllowlist(empmob, company_name);

            userCall.enqueue(new Callback<ArrayList<NotAllow_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<NotAllow_pojo>> call, Response<ArrayList<NotAllow_pojo>> response) {
                    ArrayList<NotAllow_pojo> list = response.body();
                    if (list != null && !list.isEmpty()) {
                        System.out.println("Response//" + list.get(0).getResponse());

                        Toast.makeText(mctx, "" + list.get(0).getResponse(), Toast.LENGTH_LONG).show();
                    }


                    // Retrofit gives a null body for non-2xx codes. On 500 or 404 the list and
                    // adapter are left as they were, and only a message is shown.
                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();

                    } else if (list != null && !list.isEmpty()) {
                        System.out.println("Response from server : " + list.get(0).getResponse());
                        Toast.makeText(mctx, "" + list.get(0).getResponse(), Toast.LENGTH_SHORT).show();

                            // The first element's response text decides the outcome for the whole
                            // reply. For example, a reply whose first row says "Data Found" shows
                            // every row, while any other text replaces the list with one blank
                            // row.
                            if (list.get(0).getResponse().equals("Data Found")) {
                                if (list != null) {
                                    notallowlist.clear();
                                    // Every element is copied, including the first row that
                                    // carries the status text.
                                    for (NotAllow_pojo vItemsPojo : list) {
                                        notallowlist.add(vItemsPojo);
                                    }
                                    adapter = new NotAllowListAdapter(mctx, notallowlist);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                notallowlist.clear();
                                // A single row built from four empty strings replaces the old rows
                                // so that stale data is not left on screen.
                                notallowlist.add(new NotAllow_pojo("", "", "", ""));
                                adapter = new NotAllowListAdapter(Not_Allow_List.this, notallowlist);
                                recyclerView.setAdapter(adapter);

                            }
                    }
                    // This line is not reached on onFailure; in that case only the immediate call
                    // in the refresh listener has cleared the spinner.
                    mySwipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(Call<ArrayList<NotAllow_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    notallowlist.clear();
                    notallowlist.add(new NotAllow_pojo("No visitor data available", "", "http://www.orissa.tendertiger.com/images/NoDataFound.png", "dd/mm/yyyyy"));
                    adapter = new NotAllowListAdapter(Not_Allow_List.this, notallowlist);
                    recyclerView.setAdapter(adapter);
                }
            });

            // The return value is unused; all results are handled inside the callbacks.
            return null;
        }
    }


}
