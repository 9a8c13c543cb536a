/*
 * Shows each Company_pojo in the given list as one departmentlist row holding its department name,
 * in list order, with no clicks or filtering. The adapter keeps the caller's list by reference, so
 * a change to that list appears only after the caller notifies the adapter.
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

public class DepartmentlistAdapter extends RecyclerView.Adapter<DepartmentlistAdapter.VisitorHolder>{
    ArrayList<Company_pojo> list;
    LayoutInflater inflater;
    Context mctx;

    public DepartmentlistAdapter(Context mctx, ArrayList<Company_pojo> list) {
        this.mctx=mctx;
        this.list=list;
        inflater = LayoutInflater.from(mctx);
    }

    @Override
    public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.departmentlist, parent, false);
        VisitorHolder listHolder = new VisitorHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(VisitorHolder holder, final int position) {
        Company_pojo department = list.get(position);


        holder.tvDeptName.setText(department.getDept_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up tvDeptName once per inflated row, so rebinding a recycled row only sets its text.
     */
    public class VisitorHolder extends RecyclerView.ViewHolder {
        TextView tvDeptName;
        public VisitorHolder(View itemView) {
            super(itemView);

            tvDeptName = (TextView)itemView.findViewById(R.id.tvDeptName);
        }
    }
}
