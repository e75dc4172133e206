/*
 * Lists sensors as rows showing user, product number, channel, sensor type and area, and filters
 * them by exact area match. The constructor keeps a private copy of the full list, and filter
 * rebuilds the shown list from that copy before redrawing. The shown list is the caller's own list
 * object, so filtering changes it for the caller too.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.aven.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSensorAdapter2 extends RecyclerView.Adapter<RecyclerViewSensorAdapter2.MyViewHolder> {

    Context context;
    private List<SensorsFragment.SensorDtls> items;
    /**
     * Full, unfiltered snapshot taken at construction; later changes to the caller's list are not
     * reflected here.
     */
    private List<SensorsFragment.SensorDtls> items2;
    private Button btn_update;
    private AdapterCallback callBackfun;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_sno, tv_user_name, tv_product_number, tv_feed_id, tv_channel, tv_area, tv_action;
        TextView tv_load_update;

        public MyViewHolder(View view) {
            super(view);
            tv_sno = view.findViewById(R.id.tv_sno);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_product_number = view.findViewById(R.id.tv_product_number);
            tv_feed_id = view.findViewById(R.id.tv_feed_id);
            tv_channel = view.findViewById(R.id.tv_channel);
            tv_area = view.findViewById(R.id.tv_area);
            tv_load_update = view.findViewById(R.id.tv_load_update);
            tv_action = view.findViewById(R.id.tv_action);
            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public RecyclerViewSensorAdapter2(List<SensorsFragment.SensorDtls> items, Context context,
                                      AdapterCallback callBackfun, Button btn_update) {
        this.context = context;
        this.items = items;
        // The copy is taken before any filter call, so filter can always rebuild from every sensor
        // present at construction.
        items2 = new ArrayList<SensorsFragment.SensorDtls>();
        this.items2.addAll(items);
        this.callBackfun = callBackfun;
        this.btn_update = btn_update;
        this.callBackfun = callBackfun;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_main3, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        int s = position + 1;
        holder.tv_sno.setText(String.valueOf(s));
        holder.tv_feed_id.setText(items.get(position).getProductNumber());
        holder.tv_user_name.setText(items.get(position).getUserId());
        holder.tv_product_number.setText(items.get(position).getProductNumber());
        holder.tv_channel.setText(items.get(position).getChannel());
        holder.tv_load_update.setText(items.get(position).getSensorType());
        holder.tv_area.setText(items.get(position).getArea());
        holder.tv_action.setText("Delete");
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Shows only the sensors of the given area; an empty string shows all
    public void filter(String charText) {
        // Clears the caller's list in place; charText must not be null, or length() throws
        // NullPointerException.
        items.clear();
        // An empty string restores every sensor from the snapshot.
        if (charText.length() == 0) {
            items.addAll(items2);
        }
        else
            {
            // Match is exact and case-sensitive: with areas Hall, Kitchen, Hall, filter("Hall")
            // shows two rows and filter("hall") shows none.
            for (SensorsFragment.SensorDtls arrayList : items2) {
                if ((arrayList.getArea()).equals(charText)) {
                    items.add(arrayList);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
