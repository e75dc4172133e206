/*
 * Read-only list of slave panels, one row per slave showing its sequence, user id, product number,
 * area, channel and product name. Each row's text comes straight from the item at that position,
 * with no listeners and no changes to the list.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minoto.aven.R;

import java.util.List;

public class RecyclerViewSlaveListAdapter extends RecyclerView.Adapter<RecyclerViewSlaveListAdapter.MyViewHolder> {

    Context context;
    List<PanelsFragment.SlavesDtlsMain> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_s_no, tv_s_name, tv_pro_no,tv_area,tv_pro_name,tv_chanel;
        /**
         * Each view is looked up once per holder and reused as RecyclerView recycles the row.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_s_no = view.findViewById(R.id.tv_s_no);
            tv_s_name = view.findViewById(R.id.tv_s_name);
            tv_area= view.findViewById(R.id.tv_area);
            tv_pro_no = view.findViewById(R.id.tv_pro_no);
            tv_pro_name = view.findViewById(R.id.tv_pro_name);
            tv_chanel = view.findViewById(R.id.tv_chanel);

        }
    }
    public RecyclerViewSlaveListAdapter(List<PanelsFragment.SlavesDtlsMain> items, Context context) {
        this.items=items;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_slave_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The first column comes from the slave's own sequence value, not from position + 1 as in
        // the other lists.
        holder.tv_s_no.setText(items.get(position).getSlaveSequence());
        holder.tv_s_name.setText(items.get(position).getUserId());
        holder.tv_pro_no.setText(items.get(position).getProductNumber());
        holder.tv_area.setText(items.get(position).getArea());
        holder.tv_chanel.setText(items.get(position).getChannel());
        holder.tv_pro_name.setText(items.get(position).getProductName());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
