/*
 * Shows visitors as rows with name, photo and v_id, lets the rows be narrowed by name, and signs a
 * visitor out when the row's icon is tapped. Two list fields are kept: list is the full set the
 * filter searches, and visitorfilterlist is what binding and counting read. A tap starts
 * DeleteVisitorCode, which posts the v_id through Api.deleteVisitor. When the reply has at least
 * one element, the first element's response is toasted, the visitor is removed from both lists,
 * and the rows are redrawn.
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
import com.velmevo.visitor.Pojo_Class.SignOut_Pojo;
import com.velmevo.visitor.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class  CheckoutlistAdapter extends RecyclerView.Adapter<CheckoutlistAdapter.VisitorHolder> implements Filterable{
    /**
     * Both fields start as the very list the caller passed, so removals here also change the
     * caller's list; only publishResults makes visitorfilterlist a separate object.
     */
    ArrayList<SignOut_Pojo> list=null;
    ArrayList<SignOut_Pojo> visitorfilterlist=null;
    LayoutInflater inflater;
    Context mctx;
    private ItemFilter mFilter = new ItemFilter();

    /**
     * The raw ArrayList is assigned unchecked, so every element must be a SignOut_Pojo or the cast
     * fails at bind time.
     */
    public CheckoutlistAdapter(Context mctx, ArrayList list) {
        this.mctx=mctx;
        this.list=list;
        this.visitorfilterlist=list;
        inflater = LayoutInflater.from(mctx);
    }

    @Override
    public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_list_items, parent, false);
        VisitorHolder listHolder = new VisitorHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(VisitorHolder holder, final int position) {
        // position indexes the filtered list, so after a search it refers to the matching rows,
        // not to the full list.
        final SignOut_Pojo visitor = visitorfilterlist.get(position);


        holder.tvVisitorName.setText(visitor.getName());
        // Spaces are escaped so Glide gets a loadable URL, e.g. "a b.jpg" becomes "a%20b.jpg";
        // getPhoto must not return null here.
        String url = visitor.getPhoto().replaceAll(" ","%20");
        System.out.println("url image : "+ url);

        Glide.with(mctx).load(url)
                .placeholder(R.drawable.visitor_pic_icon)
                .into(holder.imageView);
        holder.tvVid.setText(visitor.getV_id());

        //OnClick on signout
        holder.signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is removed once the server answers the out_time request.
                String v_id= visitor.getV_id();
                // The task keeps the visitor object rather than the position, so removal still
                // finds it if rows shift before the reply arrives. Each tap starts a new task and
                // sends a new request.
                new DeleteVisitorCode(mctx, visitor).execute(v_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return visitorfilterlist.size();
    }


    /**
     * Sends the out_time request for one v_id. The task result is always null; the reply reaches
     * the user as a toast and takes the row off the list.
     */
    private class DeleteVisitorCode extends AsyncTask<String,Void,String> {

        Context mctx;
        String visitorCode;
        SignOut_Pojo visitor;
        public DeleteVisitorCode(Context mctx, SignOut_Pojo visitor) {
            this.mctx =mctx;
            this.visitor = visitor;
        }
        @Override
        protected String doInBackground(String... strings) {
            visitorCode=strings[0];
            System.out.println("reg_mob ////"+strings[0]);

            Gson gson = new GsonBuilder().setLenient().create();

            // A new Retrofit is built on every sign-out, and setLenient lets Gson accept loosely
            // formed JSON. enqueue returns at once, and on Android Retrofit delivers the callbacks
            // on the main thread, so the Toast and notifyDataSetChanged calls below run there.
            Retrofit retrofit
                    = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api =retrofit.create(Api.class);

            Call<ArrayList<SignOut_Pojo>> call = api.deleteVisitor(visitorCode);

            call.enqueue(new Callback<ArrayList<SignOut_Pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<SignOut_Pojo>> call, Response<ArrayList<SignOut_Pojo>> response) {

                   ArrayList<SignOut_Pojo>list = response.body();
                    // An error status carries no body: the visitor stays in the list
                    if (list == null || list.isEmpty()) {
                        // Routing to onFailure gives the user the same retry message as a network
                        // error.
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                        return;
                    }

                    System.out.println("Response//"+list.get(0).getResponse());
                    Toast.makeText(mctx,list.get(0).getResponse()+"",Toast.LENGTH_LONG).show();
                    CheckoutlistAdapter.this.list.remove(visitor);
                    // Until a filter has run, visitorfilterlist is the same object as list, so
                    // this second remove finds nothing and returns false; after filtering, it
                    // drops the row from the shown list.
                    visitorfilterlist.remove(visitor);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ArrayList<SignOut_Pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "Sign out failed, try again", Toast.LENGTH_LONG).show();
                }
            });


            return null;
        }
    }
    public class VisitorHolder extends RecyclerView.ViewHolder {
        ImageView imageView,signOut;
        TextView tvVisitorName;
        TextView tvVid;


        public VisitorHolder(View itemView) {
            super(itemView);

            imageView = (ImageView)itemView.findViewById(R.id.img_visitor);
            tvVisitorName = (TextView)itemView.findViewById(R.id.tvVisitorName);
            tvVid = (TextView)itemView.findViewById(R.id.tvVid);
            signOut =(ImageView)itemView.findViewById(R.id.signout);
        }
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    // Filters visitors by name, case-insensitively
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // constraint must not be null. An empty query keeps every visitor, since contains of
            // an empty string is true; a query of "Ra" becomes "ra" and matches both "Ravi" and
            // "Kiran".
            String query = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Searching the full list rather than the shown one lets a shorter query bring back
            // rows that an earlier query hid.
            int size = list.size();
            ArrayList<SignOut_Pojo> filtered = new ArrayList<SignOut_Pojo>(size);
            for (int i = 0; i < size; i++)
            {
                SignOut_Pojo visitor = list.get(i);
                if (visitor.getName().toLowerCase().contains(query))
                {
                    filtered.add(visitor);
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Filter calls this on the UI thread after performFiltering finishes on a worker
            // thread. From here on, the shown list is a separate object from list.
            visitorfilterlist = (ArrayList<SignOut_Pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
