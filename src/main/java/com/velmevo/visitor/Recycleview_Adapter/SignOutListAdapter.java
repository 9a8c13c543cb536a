/*
 * Lists visitors still signed in, showing name, visitor id and photo, and lets a tap on a row's
 * sign-out icon remove that visitor through a server call. Rows are drawn from visitorfilterlist,
 * which starts as the same object as the full list and which ItemFilter replaces with a
 * name-filtered copy. A tap starts DeleteVisitor with the row's item, and the task sends the
 * visitor id through Retrofit. Only a reply with a non-empty body shows the server's message,
 * drops the item from both lists and redraws; any other outcome shows a failure toast and leaves
 * the rows as they were.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignOutListAdapter extends RecyclerView.Adapter<SignOutListAdapter.VisitorHolder> implements Filterable {

    Context mctx;
    /**
     * list holds every visitor passed in and visitorfilterlist holds the rows on screen; the two
     * alias each other until the first filter pass.
     */
    ArrayList<SignOut_Pojo> list = null, visitorfilterlist = null;
    ;

    private ItemFilter mFilter = new ItemFilter();

    public SignOutListAdapter(Context mctx, ArrayList<SignOut_Pojo> list) {
        this.mctx = mctx;
        this.list = list;
        this.visitorfilterlist = list;
    }

    @Override
    public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_list_items, parent, false);
        return new VisitorHolder(v);
    }

    @Override
    public void onBindViewHolder(VisitorHolder holder, final int position) {
        // Row data comes from the displayed list, so positions match what the user sees after
        // filtering.
        SignOut_Pojo pojo = visitorfilterlist.get(position);
        holder.tvName.setText(pojo.getName());

        // Spaces are escaped for the image URL, e.g. "pics/john doe.png" becomes
        // "pics/john%20doe.png"; a null photo would throw here.
        String url = pojo.getPhoto().replaceAll(" ", "%20");
        System.out.println("url image : " + url);

        Glide.with(mctx).load(url).placeholder(R.drawable.visitor_pic_icon).into(holder.imageView);
        // The visitor id is shown as-is and is the same value sent to the server when this row is
        // signed out.
        holder.tvVid.setText(pojo.getV_id());

        holder.signoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position refers to the (possibly filtered) displayed list
                SignOut_Pojo item = visitorfilterlist.get(position);
                // The visitor id is passed as the single task argument, which DeleteVisitor reads
                // as strings[0].
                String mob = item.getV_id();

                // The delete request runs in the background; the row goes once the server answers.
                new DeleteVisitor(mctx, item).execute(mob);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return visitorfilterlist.size();
    }

    public class VisitorHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvVid;
        CircleImageView imageView;
        ImageView signoutImage;

        public VisitorHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_visitor);
            signoutImage = itemView.findViewById(R.id.signout);
            tvName = itemView.findViewById(R.id.tvVisitorName);
            tvVid = itemView.findViewById(R.id.tvVid);
        }
    }

    /**
     * Sends one delete request per execute call. It keeps the tapped item so that, on success,
     * that object can be removed from the adapter's lists by equals.
     */
    class DeleteVisitor extends AsyncTask<String, Void, String> {
        String visitorCode;
        Context mctx;
        SignOut_Pojo item;

        /**
         * visitorCode is not set here; doInBackground fills it from the execute argument.
         */
        public DeleteVisitor(Context mctx, SignOut_Pojo item) {
            this.mctx = mctx;
            this.item = item;
        }


        @Override
        protected String doInBackground(String... strings) {
            // Exactly one argument is expected; calling execute with none would throw
            // ArrayIndexOutOfBoundsException.
            visitorCode = strings[0];

            System.out.println("reg_mob ////" + strings[0]);


            // Lenient Gson accepts replies that are not strictly well-formed JSON, so a loosely
            // formatted server body can still parse.
            Gson gson = new GsonBuilder().setLenient().create();
            // A new Retrofit client is built for every request, against Api.BASE_URL1.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            Call<ArrayList<SignOut_Pojo>> call = api.deleteVisitor(visitorCode);

            // enqueue sends the request on Retrofit's own thread and returns at once, so
            // doInBackground ends before the reply arrives and all result handling lives in these
            // callbacks.
            call.enqueue(new Callback<ArrayList<SignOut_Pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<SignOut_Pojo>> call, Response<ArrayList<SignOut_Pojo>> response) {
                    ArrayList<SignOut_Pojo> pojoArrayList = response.body();
                    // An error status carries no body: the visitor stays in the list
                    if (pojoArrayList == null || pojoArrayList.isEmpty()) {
                        onFailure(call, new Exception("No reply body, HTTP " + response.code()));
                        return;
                    }
                    // Only the first element of the reply is read, and its response text is shown
                    // to the user unchanged.
                    SignOut_Pojo pojo = pojoArrayList.get(0);
                    System.out.println("Response//" + pojo.getResponse());
                    Toast.makeText(mctx, "" + pojo.getResponse(), Toast.LENGTH_LONG).show();
                    // Removal goes by equals. Before any filter both fields are one list, so the
                    // second remove finds nothing and does no harm; after filtering, the item is
                    // dropped from the full list and from the visible subset separately.
                    list.remove(item);
                    visitorfilterlist.remove(item);
                    // Redraws every row, so positions are recomputed from the shortened list.
                    notifyDataSetChanged();

                }

                @Override
                public void onFailure(Call<ArrayList<SignOut_Pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    // Reached both from network errors and from the empty-body branch above, so
                    // the user sees the same message in either case.
                    Toast.makeText(mctx, "Sign out failed, try again", Toast.LENGTH_LONG).show();
                }
            });

            // Returns null because the outcome is reported only through the callback.
            return null;
        }
    }


    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Case-insensitive substring match on name only; an empty query keeps every visitor,
            // and a null constraint would throw. Each pass rescans the full list, so deleting
            // query text widens the result again.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final ArrayList<SignOut_Pojo> nlist = list;

            int count = nlist.size();
            final ArrayList<SignOut_Pojo> filteredlist = new ArrayList<SignOut_Pojo>(count);
            SignOut_Pojo filterable;

            for (int i = 0; i < count; i++) {
                filterable = nlist.get(i);
                if (filterable.getName().toLowerCase().contains(filterString)) {

                    filteredlist.add(filterable);
                }
            }

            results.values = filteredlist;
            results.count = filteredlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Once this filtered copy is swapped in, a later sign-out removes the item from it as
            // well as from list.
            visitorfilterlist = (ArrayList<SignOut_Pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
