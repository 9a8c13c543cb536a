/*
 * Shows a slimmer view of visitor records: each row has name, in time, out time and photo, and the
 * list can be narrowed by visitor name. It inflates the same row layout as VisitorRecordAdapter
 * and fills fewer of its views. The full list and the displayed list start as one object;
 * ItemFilter replaces the displayed one with a fresh filtered copy and redraws.
 */
package com.velmevo.visitor.Recycleview_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmevo.visitor.Pojo_Class.VisitorRecord_pojo;
import com.velmevo.visitor.R;

import java.util.ArrayList;

public class VisitorRecordlistAdapter extends RecyclerView.Adapter<VisitorRecordlistAdapter.VisitorHolder> implements Filterable {
    Context mctx;
    ArrayList<VisitorRecord_pojo> list = null;
    /**
     * Rows, positions and the item count read this list; the filter replaces it with a new list.
     */
    ArrayList<VisitorRecord_pojo> visitorfilterlist = null;
    LayoutInflater inflater;

    private ItemFilter mFilter = new ItemFilter();

    public VisitorRecordlistAdapter(Context mctx, ArrayList<VisitorRecord_pojo> list) {
        this.mctx = mctx;
        this.list = list;
        this.visitorfilterlist = list;
        inflater = LayoutInflater.from(mctx);
    }

    @Override
    public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_record_list_items, parent, false);
        return new VisitorHolder(v);
    }

    @Override
    public void onBindViewHolder(VisitorHolder holder, int position) {
        // position indexes the displayed, possibly filtered, list.
        VisitorRecord_pojo pojo = visitorfilterlist.get(position);
        holder.tvName.setText(pojo.getName());
        // Times are set raw, without the "In Date : " and "Out Date : " labels that
        // VisitorRecordAdapter adds.
        holder.tvIntime.setText(pojo.getIntime());
        holder.tvOuttime.setText(pojo.getOuttime());

        // Spaces become %20 so Glide can load the path, e.g. "x y.jpg" becomes "x%20y.jpg";
        // getPhoto must be non-null.
        String url = pojo.getPhoto().replaceAll(" ", "%20");

        Glide.with(mctx).load(url).placeholder(R.drawable.visitor_pic_icon).into(holder.visitorimage);

    }

    @Override
    public int getItemCount() {
        return visitorfilterlist.size();
    }

    public class VisitorHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvIntime, tvOuttime;
        ImageView visitorimage, deleteImg;

        /**
         * Only four child views are looked up here, and they are cached for reuse across binds.
         */
        public VisitorHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvIntime = itemView.findViewById(R.id.tvIntime);
            tvOuttime = itemView.findViewById(R.id.tvOutTime);
            visitorimage = itemView.findViewById(R.id.img_owner);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Case-insensitive substring search on name; an empty query returns every record, and
            // the constraint must be non-null.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Each pass filters the full list, so widening the query restores rows.
            final ArrayList<VisitorRecord_pojo> nlist = list;

            int count = nlist.size();
            final ArrayList<VisitorRecord_pojo> filteredlist = new ArrayList<VisitorRecord_pojo>(count);
            VisitorRecord_pojo filterable;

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

            // Runs on the UI thread; the new list becomes the displayed one and all rows redraw.
            visitorfilterlist = (ArrayList<VisitorRecord_pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
