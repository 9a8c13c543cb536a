/*
 * Lists the visits recorded for one registered mobile number and lets the user filter them by
 * typing. onCreate reads the number from the "mobile" extra and starts FetchVisitorRecord, which
 * enqueues a Retrofit call. Its callbacks fill the shared Visitorlist and attach a new
 * VisitorRecordAdapter. The search box passes each change of text to that adapter's filter.
 * Failures and empty replies show a placeholder row instead of records.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.velmevo.visitor.Pojo_Class.VisitorRecord_pojo;
import com.velmevo.visitor.Recycleview_Adapter.VisitorRecordAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VisitorRecord extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<VisitorRecord_pojo> Visitorlist;
    VisitorRecordAdapter adapter;
    EditText etSearch;
    String reg_mob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_record);
        getSupportActionBar().setTitle(R.string.visitorrecord);
        // Sent as the only query value, so the server returns the records for this number.
        reg_mob=getIntent().getStringExtra("mobile");
        // One list object lasts for the activity's life, and each adapter built in the callbacks
        // is handed this same list.
        Visitorlist = new ArrayList<>();

        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        // Declares that content changes never alter the RecyclerView's own size, so it need not
        // remeasure itself on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        etSearch=findViewById(R.id.etSearch);
        new FetchVisitorRecord(VisitorRecord.this).execute(reg_mob);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    // Runs on every keystroke and passes the whole current text, not just the
                    // change.
                    adapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
                    private class  FetchVisitorRecord extends AsyncTask<String, Void, String>
                     {
                         Context mctx;
                         String compMobile;
                              public FetchVisitorRecord(Context mctx) {
                         this.mctx = mctx;
                                   }

                                  @Override
                                  protected String doInBackground(String... strings) {
                                     // The registered mobile number that onCreate passed to
                                     // execute.
                                     compMobile=strings[0];
                                    System.out.println("owner Reg_mob : "+compMobile);
                               Gson gson = new GsonBuilder()
                              .setLenient()
                             .create();

                          Retrofit retrofit = new Retrofit.Builder()
                         .baseUrl(Api.BASE_URL1)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();

                Api api = retrofit.create(Api.class);
                Call<ArrayList<VisitorRecord_pojo>> call = api.fetchVisitorRecordlist(compMobile);
                call.enqueue(new Callback<ArrayList<VisitorRecord_pojo>>() {
                    @Override
                    public void onResponse(Call<ArrayList<VisitorRecord_pojo>> call, Response<ArrayList<VisitorRecord_pojo>> response) {

                        ArrayList<VisitorRecord_pojo>list=response.body();
                        // Checks run in the order 500, then 404, then a missing or empty body, and
                        // only then the status text in the first record.
                        if(response.code() == 500)
                        {
                            System.out.println("Internal server Error");
                            Toast.makeText(mctx,"Internal Server error, Please try After some time",Toast.LENGTH_LONG).show();
                        }
                        else if(response.code() == 404)
                        {
                            Toast.makeText(mctx,"404 Resource not found",Toast.LENGTH_LONG).show();
                        }
                        else if (list == null || list.isEmpty()) {
                            // Calling onFailure directly reuses its placeholder row, so an empty
                            // reply looks the same as a network error. The exception only supplies
                            // the logged message.
                            onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                        }
                        else {
                            // The first record's response field serves as the status for the whole
                            // reply, and it is shown as a short message.
                            System.out.println("Response from server : " + list.get(0).getResponse());
                            Toast.makeText(mctx, "" + list.get(0).getResponse(), Toast.LENGTH_SHORT).show();
                                // Only the exact text Data Found treats the list as real records;
                                // any other text shows a blank record instead.
                                if (list.get(0).getResponse().equals("Data Found")) {
                                    if (list != null) {
                                        // Clearing first keeps a repeated fetch from duplicating
                                        // rows.
                                        Visitorlist.clear();
                                        for (VisitorRecord_pojo visitor_pojo : list) {
                                            Visitorlist.add(visitor_pojo);
                                        }
                                        // A new adapter over the refilled list replaces any
                                        // earlier one, and from now on the search box filters
                                        // through this one.
                                        adapter = new VisitorRecordAdapter(mctx, Visitorlist);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        Toast.makeText(mctx, "We Found Data Null", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // A record with all six fields empty stands in for the list.
                                    Visitorlist.add(new VisitorRecord_pojo("","","","","",""));
                                    adapter = new VisitorRecordAdapter(mctx, Visitorlist);
                                    recyclerView.setAdapter(adapter);
                                }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<VisitorRecord_pojo>> call, Throwable t) {
                        System.out.println("Error :" + t.getMessage());
                        Visitorlist.clear();
                        // The whole list is replaced by one placeholder record. It carries a
                        // no-data message and HH:MM text in its fourth and fifth fields.
                        Visitorlist.add(new VisitorRecord_pojo("No visitor data available","","http://www.orissa.tendertiger.com/images/NoDataFound.png","HH:MM","HH:MM",""));
                        adapter = new VisitorRecordAdapter(mctx, Visitorlist);
                        recyclerView.setAdapter(adapter);
                    }
                });

                // The returned value is unused; results arrive only through the callbacks above.
                return null;
            }
        }
    }
