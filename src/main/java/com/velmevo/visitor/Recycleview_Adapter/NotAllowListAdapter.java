/*
 * Shows visitors who were not allowed in as RecyclerView rows, each with name, purpose, postponed
 * date, reason and a photo loaded by Glide, and narrows the rows by a search string. The adapter
 * keeps two list references. list is the full set handed in by the caller, and notAllowfilterlist
 * is what rows and the count are drawn from. Both start as the same object; the filter builds a
 * fresh list from list, swaps it into notAllowfilterlist and asks the view to redraw.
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
import com.velmevo.visitor.Pojo_Class.NotAllow_pojo;
import com.velmevo.visitor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotAllowListAdapter extends RecyclerView.Adapter<NotAllowListAdapter.NotAllowHolder> implements Filterable {
    Context mctx;
    ArrayList<NotAllow_pojo> list;
    /**
     * Source for every row position and for the item count; each filter pass replaces it rather
     * than editing it in place.
     */
    ArrayList<NotAllow_pojo> notAllowfilterlist = null;

    /**
     * One filter instance is reused for every search, so getFilter hands out the same object each
     * time.
     */
    private ItemFilter mFilter = new ItemFilter();

    public NotAllowListAdapter(Context mctx, ArrayList<NotAllow_pojo> list) {
        this.mctx = mctx;
        this.list = list;
        // Until the first filter pass the displayed list and the full list are one object, so
        // changes the caller makes to the passed list appear after a redraw.
        this.notAllowfilterlist = list;
    }

    @Override
    public NotAllowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notallow_list_items, parent, false);
        return new NotAllowHolder(v);
    }

    @Override
    public void onBindViewHolder(NotAllowHolder holder, int position) {
        // position indexes the displayed list, which may be a filtered subset of list.
        NotAllow_pojo pojo = notAllowfilterlist.get(position);
        holder.tvName.setText(pojo.getName());
        holder.tvPurpose.setText(pojo.getVisiting_purpose());
        holder.tvDate.setText(pojo.getPostponedate());
        holder.tvResone.setText(pojo.getReasone());

        // Spaces in the photo path are escaped so Glide gets a loadable URL, e.g. "img/a b.jpg"
        // becomes "img/a%20b.jpg"; getPhoto must not return null here.
        String url = pojo.getPhoto().replaceAll(" ", "%20");
        System.out.println("url image : " + url);

        Glide.with(mctx).load(url).placeholder(R.drawable.visitor_pic_icon).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return notAllowfilterlist.size();
    }

    public class NotAllowHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView tvName, tvTime, tvPurpose, tvDate, tvResone;

        public NotAllowHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_visitor);
            tvName = itemView.findViewById(R.id.tvVisitorName);
            tvPurpose = itemView.findViewById(R.id.tvDepartment);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvResone = itemView.findViewById(R.id.tvResone);

        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive because both the query and the fields are lowercased.
            // An empty query is contained in every string, so it returns all of list. The
            // constraint must be non-null, since toString is called on it directly.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Each pass starts from the full list, not the current subset, so shortening the query
            // widens the result again.
            final ArrayList<NotAllow_pojo> nlist = list;

            int count = nlist.size();
            final ArrayList<NotAllow_pojo> filteredlist = new ArrayList<NotAllow_pojo>(count);
            NotAllow_pojo filterable;

            // Match on visitor name or postponed date
            for (int i = 0; i < count; i++) {
                filterable = nlist.get(i);
                // Example: with query "ra", a visitor named "Ravi" matches on name, and a row
                // whose postponed date text contains "ra" matches even if the name does not.
                // getName and getPostponedate must both be non-null.
                if (filterable.getName().toLowerCase().contains(filterString) || filterable.getPostponedate().toLowerCase().contains(filterString)) {

                    filteredlist.add(filterable);
                }
            }

            results.values = filteredlist;
            results.count = filteredlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Android runs publishResults on the UI thread after performFiltering finishes in the
            // background, so the field swap and the redraw happen together on the UI thread.
            notAllowfilterlist = (ArrayList<NotAllow_pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
