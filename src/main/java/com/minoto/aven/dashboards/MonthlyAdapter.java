/*
 * Turns a month Calendar and a list of daily totals into the cells of a calendar grid. The
 * constructor moves the Calendar to day 1 and calls refreshDays. That method fills the parallel
 * arrays days (day numbers) and items (values), with blank cells before the first weekday. getView
 * binds each cell through a ViewHolder and, on tap, opens DayDashboardActivity with that day as a
 * "dd-MMM-yyyy" string.
 */
package com.minoto.aven.dashboards;

import android.content.Context;
import android.content.Intent;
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
import java.util.Locale;

public class MonthlyAdapter extends BaseAdapter {

    /**
     * Offset for the start of the week. With 0, the number of blank cells equals the weekday of
     * day 1 minus one.
     */
    private static final int FIRST_DAY_OF_WEEK = 0;
    private Context context;
    private Calendar month;
    /**
     * days and items are parallel: index i is one grid cell, and a blank cell holds "".
     */
    public String[] days;
    public String[] items;
    private ArrayList<MonthDashBoardActivity.ModelForCalender> objects;

    MonthlyAdapter(Context mcontet, ArrayList<MonthDashBoardActivity.ModelForCalender> objects, Calendar month) {
        context = mcontet;
        this.objects = objects;
        this.month = month;
        // Changes the caller's Calendar, so the activity's month field also ends on day 1.
        // refreshDays relies on this to read the weekday of the first.
        month.set(Calendar.DAY_OF_MONTH, 1);
        refreshDays(objects);
    }

    /**
     * The cell count, blanks included, comes from days.
     */
    @Override public int getCount() {
        return days.length;
    }

    @Override public Object getItem(int position) {
        return objects.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View view11, ViewGroup parent) {
        View view = view11;
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
            holder.dayView = (TextView) view.findViewById(R.id.date);
            holder.value = (TextView) view.findViewById(R.id.value);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.dayView.setText(days[position]);
        holder.value.setText("" + items[position]);


        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, DayDashboardActivity.class);
                int mYear = month.get(Calendar.YEAR);
                int mMonth = month.get(Calendar.MONTH);
                String mDay = days[position];
                String dataStr = null;
                // Blank leading cells hold "" and are skipped, so tapping them opens nothing.
                if (mDay != null && mDay != "0.0" && mDay != "") {
                    if (mDay != null && mDay != "") {
                        int mDayValue = Integer.parseInt(mDay);
                        if (mDayValue < 10) {
                            mDay = "0" + mDayValue;
                        } else {
                            mDay = "" + mDayValue;
                        }
                    } else {
                        mDay = "01";
                    }
                    // Builds, for example, "05 3 2020" for the 5th of March (month index 2 plus
                    // one). The two formatters turn this into "05-Mar-2020" for the "date" extra.
                    // A parse failure is ignored, and nothing opens.
                    dataStr = mDay + " " + (mMonth + 1) + " " + mYear;

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
                    try {
                        Date date = formatter.parse(dataStr);
                        dataStr = sdf.format(date);
                        intent.putExtra("date", dataStr);
                        context.startActivity(intent);
                    } catch (ParseException e) {

                    }
                }

            }
        });

        return view;
    }

    class ViewHolder {
        TextView dayView;
        TextView watts;
        TextView value;
    }

    public void refreshDays(ArrayList<MonthDashBoardActivity.ModelForCalender> list) {
        // getActualMaximum gives the month length (28–31). DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday, so firstDay − 1 blank cells come before day 1.
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        int firstDay = (int) month.get(Calendar.DAY_OF_WEEK);
        //
        // Figure out how many days from last month
        //     to fill the first week
        //

        //figure size of the array
        if (firstDay == 1) {
            days = new String[lastDay + (FIRST_DAY_OF_WEEK - 0)];
            items = new String[lastDay + (FIRST_DAY_OF_WEEK - 0)];
        } else {
            // For example, a 31-day month starting on a Wednesday (4) gets 31 + 3 = 34 cells, with
            // cells 0–2 blank and day 1 in cell 3.
            days = new String[lastDay + firstDay - 1];
            items = new String[lastDay + firstDay - 1];
        }
        if (firstDay > 1) {
            for (int i = 0; i < (firstDay - FIRST_DAY_OF_WEEK); i++) {
                //blank cells before the first day of the month
                items[i] = "";
                days[i] = "";
            }
        }
        //populate days
        int dayNumber = 1;
        // Day n goes in cell firstDay − 2 + n, with list element n − 1 as its value. Days beyond
        // the list's length get an empty value.
        for (int i = firstDay - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            try {
                if (dayNumber <= list.size()) {
                    items[i] = String.valueOf(list.get(dayNumber - 1).getTotCons());
                } else {
                    items[i] = "";
                }

            } catch (Exception e) {
            }
            dayNumber++;
        }
    }


}
