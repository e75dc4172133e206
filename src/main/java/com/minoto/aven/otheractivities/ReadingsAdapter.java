/*
 * Binds a list of Modell readings to list-view rows, each showing a symbol, the last value, and a
 * watts figure joined with an update time. getView inflates the row layout only when no recycled
 * view is given, and caches its three TextViews in a ViewHolder stored as the view's tag, so later
 * calls reuse them. The update time passes through getData before it is appended after " - ".
 */
package com.minoto.aven.otheractivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minoto.aven.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReadingsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the reference is stored, so getCount and getView always read the caller's current list.
     */
    private ArrayList<Modell> objects;

    ReadingsAdapter(Context context, ArrayList<Modell> objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final ViewHolder holder;
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items, viewGroup, false);
            holder.symbole = view.findViewById(R.id.symbole);
            holder.value = view.findViewById(R.id.value);
            holder.watts = view.findViewById(R.id.watts);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.symbole.setText(objects.get(position).getSymbole());
        holder.value.setText(objects.get(position).getLast_value());
        // A null update time yields "" here, giving e.g. "120 - "; a failed parse returns null,
        // which string concatenation prints as "null".
        holder.watts.setText(objects.get(position).getWatts()+" - "+getData(objects.get(position).getUpdated_at()));

        return view;
    }


    class ViewHolder {
        TextView symbole, value, watts;
    }

    /**
     * Parses an ISO UTC stamp like "2020-01-01T10:00:00Z" and returns it shifted 330 minutes, e.g.
     * "2020-01-01 15:30:00" with the 24-hour "HH" field. Returns "" for null input and null if
     * parsing fails.
     */
    private String getData(String dateFormat) {
        if (dateFormat == null) {
            return "";
        } else {
            String pastWeek = null;
            // The quoted 'Z' matches a literal letter, so the stamp is read in the device's
            // default zone rather than as UTC; since sdf formats in that same zone, the printed
            // time is the stamp's clock time moved 330 minutes.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            try {
                // "HH" prints hours 0 to 23, so 15:30 and
                // 03:30 come out distinct.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String string1 = dateFormat;
                Date d = format.parse(string1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                // shift the parsed time by +5:30
                calendar.add(Calendar.MINUTE, 330);
                pastWeek = sdf.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return pastWeek;
        }
    }
}
