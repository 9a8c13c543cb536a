/*
 * Shows visitor records with photo, visitor name, employee name, labelled in and out times,
 * postponed date and purpose, searchable by visitor name. list holds all records from the
 * constructor and visitorfilterlist holds the rows on screen. They are the same object until
 * ItemFilter replaces visitorfilterlist with a fresh filtered list. Binding, the item count and
 * row positions all read visitorfilterlist.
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
import com.velmevo.visitor.Pojo_Class.VisitorRecord_pojo;
import com.velmevo.visitor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class VisitorRecordAdapter extends RecyclerView.Adapter<VisitorRecordAdapter.ViewHolder> implements Filterable {
    Context mctx;
    ArrayList<VisitorRecord_pojo> list = null;
    ArrayList<VisitorRecord_pojo> visitorfilterlist = null;

    private ItemFilter mFilter = new ItemFilter();

    public VisitorRecordAdapter(Context mctx, ArrayList<VisitorRecord_pojo> list) {
        this.mctx = mctx;
        this.list = list;
        // Aliases the full list, so every record shows before any search.
        visitorfilterlist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_record_list_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position refers to the displayed list, which after a search is a filtered copy.
        VisitorRecord_pojo pojo = visitorfilterlist.get(position);
        // Spaces in the photo path become %20, e.g. "a b.png" becomes "a%20b.png"; a null photo
        // would throw here.
        String url = pojo.getPhoto().replaceAll(" ", "%20");
        System.out.println("url image : " + url);

        Glide.with(mctx).load(url).placeholder(R.drawable.visitor_pic_icon).into(holder.visitorimage);

        holder.tvName.setText(pojo.getName());
        holder.tvEmpName.setText(pojo.getEmpname());
        // Fixed labels precede the times, e.g. an in time of "10:30" shows as "In Date : 10:30".
        holder.tvIntime.setText("In Date : " + pojo.getIntime());
        holder.tvOuttime.setText("Out Date : " + pojo.getOuttime());

        // Postponed date and purpose are set raw, without label text.
        holder.tvDate.setText(pojo.getPostponedate());
        holder.tvPurpose.setText(pojo.getPurpose());
    }

    @Override
    public int getItemCount() {
        return visitorfilterlist.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvEmpName, tvIntime, tvOuttime, tvDate, tvPurpose;
        CircleImageView visitorimage;

        /**
         * Child views are found once here and reused each time the row is rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvEmpName = itemView.findViewById(R.id.tvEmpname);
            tvIntime = itemView.findViewById(R.id.tvIntime);
            tvOuttime = itemView.findViewById(R.id.tvOutTime);
            visitorimage = itemView.findViewById(R.id.img_owner);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvPurpose = itemView.findViewById(R.id.tvPurpose);
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing both sides makes the match case-insensitive; an empty query matches
            // every record, and a null constraint would throw.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Reads from the full list each time, never from the current subset.
            final ArrayList<VisitorRecord_pojo> nlist = list;

            int count = nlist.size();
            final ArrayList<VisitorRecord_pojo> filteredlist = new ArrayList<VisitorRecord_pojo>(count);
            VisitorRecord_pojo filterable;

            for (int i = 0; i < count; i++) {
                filterable = nlist.get(i);
                // Example: query "AV" becomes "av", which is contained in "ravi", so a record
                // named "Ravi" is kept. getName must be non-null.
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

            // Swapped in on the UI thread, followed by a full redraw.
            visitorfilterlist = (ArrayList<VisitorRecord_pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
