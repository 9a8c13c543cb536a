/*
 * Shows the visitor list with photo, name, purpose, in and out times, mobile number and visitor
 * id, and supports a search by name. visitorlist keeps every visitor given to the constructor, and
 * visitorfilterlist is what positions and the item count read from. ItemFilter builds a new
 * matching list from visitorlist, swaps it into visitorfilterlist and redraws.
 */
package com.velmevo.visitor.Recycleview_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmevo.visitor.Pojo_Class.VisitorPojo;
import com.velmevo.visitor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.View_Holder> implements Filterable {

    Context mctx;
    ArrayList<VisitorPojo> visitorlist;
    ArrayList<VisitorPojo> visitorfilterlist = null;

    private ItemFilter mFilter = new ItemFilter();

    /**
     * The raw ArrayList is stored without a check, so every element must be a VisitorPojo, or the
     * implicit cast when binding or filtering fails at runtime.
     */
    public VisitorAdapter(Context mctx, ArrayList visitorlist) {
        this.mctx = mctx;
        this.visitorlist = visitorlist;
        // Both fields point to the same list until the first search.
        this.visitorfilterlist = visitorlist;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_list_item, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(View_Holder holder, int position) {
        // position indexes the displayed, possibly filtered, list.
        VisitorPojo view = visitorfilterlist.get(position);

        // Spaces become %20 for Glide, e.g. "v 1.jpg" becomes "v%201.jpg"; getPhoto must be
        // non-null.
        String url = view.getPhoto().replaceAll(" ", "%20");
        System.out.println("url image : " + url);

        Glide.with(mctx).load(url).placeholder(R.drawable.visitor_pic_icon).into(holder.img_visitor);

        holder.txt_visitor_name.setText(view.getName());
        // Labels are prepended here, e.g. purpose "Meeting" shows as "Purpose : Meeting". A null
        // value prints as "Purpose : null", since string concatenation turns null into that text.
        holder.tvPurpose.setText("Purpose : " + view.getVisiting_purpose());
        holder.txt_visiting_date_time.setText("In Date : " + view.getIntime());
        holder.tvOutime.setText("Out Date : " + view.getOuttime());
        holder.tvMobileno.setText(view.getMobile());

        // Id and date_time are set without labels. The view held as tvIntime receives
        // getDate_time, while the in time went to txt_visiting_date_time above.
        holder.txt_visitor_id.setText(view.getV_id());
        holder.tvIntime.setText(view.getDate_time());


    }

    @Override
    public int getItemCount() {
        return visitorfilterlist.size();
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        CircleImageView img_visitor;
        TextView txt_visitor_name, tvMobileno, txt_visiting_date_time, txt_visiting_permission, txt_visitor_id,
                tvIntime, tvOutime, tvOuttime, tvPurpose;

        /**
         * Child views are looked up once per holder, so binding a recycled row does not repeat
         * findViewById.
         */
        public View_Holder(View v) {
            super(v);
            img_visitor = v.findViewById(R.id.img_visitor);
            txt_visitor_name = v.findViewById(R.id.txt_visitor_name);
            txt_visiting_date_time = v.findViewById(R.id.txt_visiting_date_time);
            txt_visiting_permission = v.findViewById(R.id.txt_visiting_permission);
            txt_visitor_id = v.findViewById(R.id.txt_visitor_id);
            tvMobileno = v.findViewById(R.id.txt_mobileno);
            tvOutime = v.findViewById(R.id.txt_visiting_date_outtime);
            tvIntime = v.findViewById(R.id.tvDate);
            tvOuttime = v.findViewById(R.id.outmage);
            tvPurpose = v.findViewById(R.id.tvPurpose);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Case-insensitive: a query of "AN" becomes "an" and matches "Anil" and "Sanjay". An
            // empty query keeps everyone, and the constraint must be non-null.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Filtering always starts from the full list, so a broader query after a narrower one
            // brings rows back.
            final ArrayList<VisitorPojo> nlist = visitorlist;

            int count = nlist.size();
            final ArrayList<VisitorPojo> filteredlist = new ArrayList<VisitorPojo>(count);
            VisitorPojo filterable;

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

            // Called on the UI thread; the new list replaces the displayed one and every row is
            // redrawn.
            visitorfilterlist = (ArrayList<VisitorPojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
