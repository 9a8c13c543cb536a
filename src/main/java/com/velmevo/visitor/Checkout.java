/*
 * Lists visitors for checkout and filters them as the user types. onCreate sets up a vertical list
 * and starts FetchVisitorlistTask, which queues the fetchAllVisitor request. The reply callback
 * fills the shared Visitorlist and builds a SignOutListAdapter over it. The search box drives that
 * adapter's filter, so typing has no effect until a reply, successful or failed, has created the
 * adapter. The first element's response text decides whether the reply is treated as visitor data.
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
import com.velmevo.visitor.Pojo_Class.SignOut_Pojo;
import com.velmevo.visitor.Recycleview_Adapter.SignOutListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Checkout extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Backing list shared by the callback and the adapter. It starts empty and is filled only from
     * the fetch callback.
     */
    ArrayList<SignOut_Pojo> Visitorlist;
    SignOutListAdapter adapter;
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setTitle(R.string.visitorlist);

        // This call replaces the title set just above, so the bar shows the checkout text.
        getSupportActionBar().setTitle(R.string.checkout);
        recyclerView= (RecyclerView) findViewById(R.id.recycleview);
        Visitorlist= new ArrayList<>();


        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Started before the search box is wired up. The reply may arrive at any later time, which
        // is why the watcher guards against a missing adapter.
        new FetchVisitorlistTask(this).execute();

        etSearch=(EditText)findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    // Each keystroke passes the whole current text of the box, not just the
                    // change, to the adapter's filter.
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Takes no input: execute() passes no params, and fetchAllVisitor is queued without arguments.
     */
    private class FetchVisitorlistTask extends AsyncTask<String, Void, String>
    {
        Context mctx;
        public FetchVisitorlistTask(Context mctx) {
            this.mctx=mctx;
        }

        @Override
        protected String doInBackground(String... params )
        {
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            Call<ArrayList<SignOut_Pojo>> call = api.fetchAllVisitor();

            call.enqueue(new Callback<ArrayList<SignOut_Pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<SignOut_Pojo>> call, Response<ArrayList<SignOut_Pojo>> response) {
                    // Read before the status checks. Retrofit leaves it null for non-2xx replies,
                    // so those fall into the empty-list branch below unless they are 500 or 404.
                    final ArrayList<SignOut_Pojo> list = response.body();
                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    }
                    else if (response.code() == 404){
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    }
                    else if (list == null || list.isEmpty()) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                    }
                    else {
                        System.out.println("Response from server : " + list.get(0).getResponse());
                        Toast.makeText(mctx, "" + list.get(0).getResponse(), Toast.LENGTH_SHORT).show();
                            // The first element's response field acts as the status of the whole
                            // reply. For example, with "Data Found" and three elements,
                            // Visitorlist is cleared and all three, the first included, become
                            // rows.
                            if (list.get(0).getResponse().equals("Data Found")){
                                if (list != null) {
                                    Visitorlist.clear();
                                    for (SignOut_Pojo visitor : list) {
                                        Visitorlist.add(visitor);
                                    }

                                    adapter = new SignOutListAdapter(mctx,Visitorlist);
                                    recyclerView.setAdapter(adapter);
                                }
                                else{
                                    Toast.makeText(mctx,"We Found Data Null",Toast.LENGTH_LONG).show();
                                }
                            }
                            else{

                                // Any other status appends one row built from two empty strings
                                // instead of the server's elements.
                                Visitorlist.add(new SignOut_Pojo( "",""));
                                adapter = new SignOutListAdapter(Checkout.this,Visitorlist);
                                recyclerView.setAdapter(adapter);
                            }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<SignOut_Pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());

                    // Appends a single message row so the list shows why it has no visitors. The
                    // search filter then works over that one row.
                    Visitorlist.add(new SignOut_Pojo("No visitor data available","http://www.orissa.tendertiger.com/images/NoDataFound.png"));
                    adapter = new SignOutListAdapter(Checkout.this,Visitorlist);
                    recyclerView.setAdapter(adapter);
                }
            });
            return  null;
        }

    }
}
