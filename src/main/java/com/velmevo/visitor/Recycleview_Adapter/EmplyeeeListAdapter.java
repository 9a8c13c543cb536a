/*
 * Shows each Company_pojo in the given list as one employee_list_items row with its name and
 * mobile, in list order, with no clicks or filtering.
 */
package com.velmevo.visitor.Recycleview_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.R;

import java.util.ArrayList;

public class EmplyeeeListAdapter extends RecyclerView.Adapter<EmplyeeeListAdapter.VisitorHolder> {
    Context mctx;
    ArrayList<Company_pojo> list;
    LayoutInflater inflater;

    /**
     * The list is held by reference, not copied. getItemCount reads its current size, so a caller
     * that changes the list must notify the adapter before the next layout.
     */
    public EmplyeeeListAdapter(Context mctx, ArrayList<Company_pojo> list) {
        this.mctx = mctx;
        this.list = list;
        inflater = LayoutInflater.from(mctx);
    }

    @Override
    public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_list_items, parent, false);
        VisitorHolder listHolder = new VisitorHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(VisitorHolder holder, final int position) {
        Company_pojo employee = list.get(position);

        holder.tvEmployeeName.setText(employee.getName());
        holder.tvEmployeeMobile.setText(employee.getMobile());
    }

    @Override
    public int getItemCount() {

        return list.size();
    }


    /**
     * Finds both text views once per inflated row, so onBindViewHolder only sets their text when a
     * row is recycled.
     */
    public class VisitorHolder extends RecyclerView.ViewHolder {

        TextView tvEmployeeName,tvEmployeeMobile;

        public VisitorHolder(View itemView) {
            super(itemView);

            tvEmployeeName = (TextView)itemView.findViewById(R.id.tvEmployeeName);
            tvEmployeeMobile =(TextView)itemView.findViewById(R.id.tvEmployeeMobile);
        }
    }
}
