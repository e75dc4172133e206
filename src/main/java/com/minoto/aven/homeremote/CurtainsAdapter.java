/*
 * Shows one row per curtain item in a RecyclerView, each with an area label, an open or closed
 * status and close, stop and open buttons. Each row's state comes from the DataModel's O and C
 * last status values. Taps become a pair of command strings passed to the curtainClick callback
 * given at construction, and each command also vibrates the device. The caller owns the list:
 * notifi swaps in a new list and redraws every row, and the item count follows whichever list is
 * current.
 */
package com.minoto.aven.homeremote;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minoto.aven.DataModel;
import com.minoto.aven.R;

import java.util.List;

public class CurtainsAdapter extends RecyclerView.Adapter<CurtainsAdapter.MyViewHolder> {

    /**
     * Current items. This may be null, in which case getItemCount reports zero. notifi replaces it
     * as a whole.
     */
    private List<DataModel> list;
    /**
     * Obtained once from the context's vibrator service and reused for every tap.
     */
    private final Vibrator vibrator;
    private Context context;
    private curtainClick curtainClick;

    /**
     * The context must supply resources, assets and the vibrator service, because rows and holders
     * use all three.
     */
    public CurtainsAdapter(Context context, List<DataModel> list, curtainClick curtainClick) {
        this.context = context;
        this.list = list;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.curtainClick = curtainClick;
    }

    /**
     * Keeps the passed list by reference rather than merging it, then asks RecyclerView to rebind
     * every row. Click listeners read the list field, so they use the new list from then on.
     */
    void notifi(List<DataModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.curtain_vertical_item_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Capitalises only the first letter, so "kitchen" becomes "Kitchen". The area must hold at
        // least one character for substring(0, 1) to succeed.
        String str = list.get(position).getArea();
        String first = str.substring(0, 1).toUpperCase();
        holder.tv_area_c.setText(first + str.substring(1));
        // A row counts as Closed only when the O status ends in "H" and the C status ends in "L".
        // Every other combination, including both ending in "L", shows Opened. The letter shown is
        // rendered in the asset font the holder sets on tv_curtain.
        if (list.get(position).getOlastStatusValue().endsWith("H") && list.get(position).getClastStatusValue().endsWith("L")) {
            holder.tv_curtain.setText("F");
            holder.tv_status.setText("Closed");
            holder.tv_curtain.setTextColor(context.getResources().getColor(R.color.offColour));
        } else {
            holder.tv_status.setText("Opened");
            holder.tv_curtain.setText("D");
            holder.tv_curtain.setTextColor(context.getResources().getColor(R.color.onColour));
        }
        holder.tv_curtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unless the row shows Closed, the O feed gets "H" and the C feed "L"; here each
                // string has the channel appended, as with the three buttons below.
                if (!(list.get(position).getOlastStatusValue().endsWith("H") && list.get(position).getClastStatusValue().endsWith("L"))) {
                    // This is the same pair the close button sends, so tapping an Opened row
                    // issues the close command.
                    curtainClick.curtain(list.get(position), position, list.get(position).getOfeedid() + "H" + list.get(position).getChannel(), list.get(position).getCfeedid() + "L" + list.get(position).getChannel());
                } else {
                    // This is the same pair the open button sends: the C feed with "H" first and
                    // the O feed with "L" second.
                    curtainClick.curtain(list.get(position), position, list.get(position).getCfeedid() + "H" + list.get(position).getChannel(), list.get(position).getOfeedid() + "L" + list.get(position).getChannel());
                }
                // Vibrates for 150 milliseconds as tap feedback, the same duration used after
                // every command button.
                vibrator.vibrate(150);
            }
        });

        holder.close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with O feed "12", C feed "13" and channel "2", close sends "12H2" and
                // "13L2".
                curtainClick.curtain(list.get(position), position, list.get(position).getOfeedid() + "H" + list.get(position).getChannel(), list.get(position).getCfeedid() + "L" + list.get(position).getChannel());
                vibrator.vibrate(150);
            }
        });
        holder.open_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the same values, open sends "13H2" first and "12L2" second, so the
                // callback's ofeedid parameter here carries the C feed command.
                curtainClick.curtain(list.get(position), position, list.get(position).getCfeedid() + "H" + list.get(position).getChannel(), list.get(position).getOfeedid() + "L" + list.get(position).getChannel());
                vibrator.vibrate(150);
            }
        });
        holder.stop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop sends "L" on the O feed and on the C feed.
                curtainClick.curtain(list.get(position), position, list.get(position).getOfeedid() + "L" + list.get(position).getChannel(), list.get(position).getCfeedid() + "L" + list.get(position).getChannel());
                vibrator.vibrate(150);
            }
        });
        holder.curtain_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before any data arrives.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Not static, because its constructor reads the adapter's context to load the typeface.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView close_tv;
        TextView stop_tv;
        TextView open_tv;
        ImageView btn_about_;
        ImageView btn_alerted_;
        ImageView btn_sched_;
        TextView tv_status;
        TextView tv_curtain;
        TextView tv_area_c;
        ImageView curtain_img;

        MyViewHolder(View view) {
            super(view);
            close_tv = (TextView) view.findViewById(R.id.close_tv);
            stop_tv = (TextView) view.findViewById(R.id.stop_tv);
            open_tv = (TextView) view.findViewById(R.id.open_tv);
            curtain_img = view.findViewById(R.id.curtain_img);
            tv_area_c = view.findViewById(R.id.tv_area_c);
            tv_curtain = view.findViewById(R.id.tv_curtain);
            tv_status = view.findViewById(R.id.tv_status);
            // Loads font4.ttf from assets each time a holder is created. The file must exist in
            // the app's assets, or createFromAsset throws.
            Typeface kiosk = Typeface.createFromAsset(context.getAssets(), "font4.ttf");
            tv_curtain.setTypeface(kiosk);
        }
    }

    /**
     * Receives the item, its position and two command strings built as feed id plus "H" or "L",
     * with the channel appended.
     */
    interface curtainClick {
        void curtain(DataModel model, int index, String ofeedid, String cfeedid);
    }
}
