/*
 * Binds paired curtain entries to rows that show the area name, an open or closed state and close,
 * stop and open buttons. A row counts as closed when its O feed's last status ends in "H" and its
 * C feed's ends in "L"; every other combination shows as opened. Each button builds a pair of feed
 * commands by adding "H" or "L" to a feed id and hands them to the curtainClick listener, which
 * sends them. The owner replaces the data through notifi.
 */
package com.minoto.aven;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CurtainsAdapter extends RecyclerView.Adapter<CurtainsAdapter.MyViewHolder> {
    /**
     * The owner's list; notifi swaps in a new reference rather than copying it.
     */
    private List<DataModel> list;
    private Context context;
    /**
     * Each button press gives a 150 ms vibration as feedback.
     */
    private final Vibrator vibrator;
    private CurtainsAdapter.curtainClick curtainClick;

    public CurtainsAdapter(Context context, List<DataModel> list, CurtainsAdapter.curtainClick curtainClick) {
        this.context = context;
        this.list = list;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.curtainClick = curtainClick;
    }

    /**
     * Points the adapter at a new list and redraws all rows.
     */
    void notifi(List<DataModel> list2) {
        this.list = list2;
        notifyDataSetChanged();
    }

    /**
     * openCommand is the command that raises a feed and closeCommand the one that lowers it; the
     * receiver sends closeCommand first.
     */
    interface curtainClick {
        void curtain(DataModel dataModel, int position, String openCommand, String closeCommand);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.curtain_vertical_item_view, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Upper-cases the first letter of the area name; an empty area makes substring throw.
        String area = list.get(position).getArea();
        String str = area.substring(0, 1).toUpperCase();
        holder.tv_area_c.setText(str+area.substring(1));
        // Closed means O high and C low, which is the state the close button below requests.
        if (list.get(position).getOlastStatusValue().endsWith("H") && list.get(position).getClastStatusValue().endsWith("L")) {
            holder.tv_curtain.setText("F");
            holder.tv_status.setText("Closed");
            holder.tv_curtain.setTextColor(context.getResources().getColor(R.color.offColour));
        } else {
            holder.tv_status.setText("Opened");
            holder.tv_curtain.setText("D");
            holder.tv_curtain.setTextColor(context.getResources().getColor(R.color.onColour));
        }
        // The listeners capture the bound position but read the list when clicked, so after a
        // notifi they act on whatever entry now sits at that index.
        holder.tv_curtain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggle: unless the row shows closed, it sends O high after C low. Otherwise it sends C
                // high after O low, so one feed is always dropped before the other is raised.
                if (!(list.get(position).getOlastStatusValue().endsWith("H") && list.get(position).getClastStatusValue().endsWith("L"))) {
                    curtainClick.curtain(list.get(position), position, (list.get(position).getOfeedid()) + "H", (list.get(position).getCfeedid()) + "L");
                } else {
                    curtainClick.curtain(list.get(position), position, (list.get(position).getCfeedid()) + "H", (list.get(position).getOfeedid()) + "L");
                }
                vibrator.vibrate(150);
            }
        });
        // Close raises the O feed and lowers the C feed.
        holder.close_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                curtainClick.curtain(list.get(position), position, (list.get(position).getOfeedid()) + "H", (list.get(position).getCfeedid()) + "L");
                vibrator.vibrate(150);
            }
        });
        // Open reverses close: the C feed goes high and the O feed goes low.
        holder.open_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                curtainClick.curtain(list.get(position), position, (list.get(position).getCfeedid()) + "H", (list.get(position).getOfeedid()) + "L");
                vibrator.vibrate(150);
            }
        });
        holder.stop_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stop drives both feeds low.
                curtainClick.curtain(list.get(position), position, (list.get(position).getOfeedid()) + "L", (list.get(position).getCfeedid()) + "L");
                vibrator.vibrate(150);
            }
        });
        holder.curtain_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView btn_about_;
        ImageView btn_alerted_;
        ImageView btn_sched_;
        TextView close_tv;
        TextView stop_tv;
        TextView open_tv;
        ImageView curtain_img;
        TextView tv_area_c;
        TextView tv_curtain;
        TextView tv_status;

        MyViewHolder(View view) {
            super(view);
            close_tv = view.findViewById(R.id.close_tv);
            stop_tv = view.findViewById(R.id.stop_tv);
            open_tv = view.findViewById(R.id.open_tv);
            curtain_img = view.findViewById(R.id.curtain_img);
            tv_area_c = view.findViewById(R.id.tv_area_c);
            tv_curtain = view.findViewById(R.id.tv_curtain);
            tv_status = view.findViewById(R.id.tv_status);
            // The typeface is loaded from assets again for each new holder, and only tv_curtain
            // uses it for its "F" and "D" letters.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "font4.ttf");
            tv_curtain.setTypeface(myTypeface);
        }
    }
}
