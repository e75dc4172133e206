/*
 * Read-only list of panel details, one row per panel showing a 1-based serial number, user id,
 * product number and area. It has no listeners and does not change the list it is given.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.minoto.aven.R;

import java.util.List;

public class RecyclerViewMainAdapter2 extends RecyclerView.Adapter<RecyclerViewMainAdapter2.MyViewHolder> {

    Context context;
    List<MainDetailsFragment.Paneldtls> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_sno, tv_user_name, tv_product_number, tv_feed_id, tv_channel, tv_area, tv_action;
        Spinner tv_load_update;

        /**
         * Looks up only four views; the other declared view fields stay null, so binding must use
         * only these four.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_sno = view.findViewById(R.id.tv_sno);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_product_number = view.findViewById(R.id.tv_product_number);
            tv_area = view.findViewById(R.id.tv_area);
        }
    }

    public RecyclerViewMainAdapter2(List<MainDetailsFragment.Paneldtls> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Serial numbers count from 1: position 0 shows "1".
        int s=position+1;
        holder.tv_sno.setText(String.valueOf(s));
        holder.tv_user_name.setText(items.get(position).getUserId());
        holder.tv_product_number.setText(items.get(position).getProductNumber());
        holder.tv_area.setText(items.get(position).getArea());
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
