/*
 * Shows scanned SSID entries as numbered rows, each with a signal icon chosen from the entry's
 * level. getView inflates a row only when no recycled view is given. It looks up the text and
 * image views again on every call, since no holder is cached.
 */
package com.minoto.aven.otheractivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minoto.aven.R;

import java.util.List;

public class SSIDAdapter extends BaseAdapter {
    List<ResetSSIDActivity.SSID> ssidList;
    Context context;
    public SSIDAdapter(Context context,List<ResetSSIDActivity.SSID> ssidList){
        this.ssidList = ssidList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return ssidList.size();
    }

    @Override
    public Object getItem(int position) {
        return ssidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items2,parent,false);
        }
        TextView ssidText = convertView.findViewById(R.id.tv_ssid);
        ImageView levelImage = convertView.findViewById(R.id.btn_level);
        // Levels fall into bands that include their lower bound: 0 to -30 is excellent, below -30
        // down to -50 is very good, and so on down to -100 for poor. For example, -65 fails the
        // first two tests and matches the -50 to -70 band, giving good.
        if (ssidList.get(position).getLevel()<= 0 && ssidList.get(position).getLevel()>= -30){
            levelImage.setImageResource(R.drawable.excellent);
        } else {
            if (ssidList.get(position).getLevel()< -30 && ssidList.get(position).getLevel() >= -50) {
                levelImage.setImageResource(R.drawable.verygood);
            }
            else {
                if (ssidList.get(position).getLevel()< -50 && ssidList.get(position).getLevel() >= -70) {
                    levelImage.setImageResource(R.drawable.good);
                }
                else {
                    if (ssidList.get(position).getLevel()< -70 && ssidList.get(position).getLevel() >= -80) {
                        levelImage.setImageResource(R.drawable.fair);
                    }
                    else {
                        if (ssidList.get(position).getLevel()< -80 && ssidList.get(position).getLevel() >= -100) {
                            levelImage.setImageResource(R.drawable.poor);
                        }
                        else {
                            // Any level above 0 or below -100 reaches this branch and shows the
                            // no-signal icon.
                            levelImage.setImageResource(R.drawable.nosignal);
                        }
                    }
                }
            }
        }




        // Numbering starts at 1, so position 0 shows as e.g. "1. HomeNet".
        ssidText.setText(String.valueOf(position + 1)+". "+ssidList.get(position).getSsid());
        return convertView;
    }
}
