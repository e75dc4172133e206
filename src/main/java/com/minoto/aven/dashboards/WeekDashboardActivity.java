/*
 * Shows one week of per-day power units for the stored user as a bar chart, fetched from the
 * reports/get-week-power-units endpoint for the day held in the date field. getDataForDay sends
 * the request, parses week_cons into Model objects, reverses them and passes them to getViews,
 * which builds the entries and labels lists and draws the chart. The previous and next labels move
 * date to a nearby Saturday and refetch, with next limited to today by validDate; onResume and the
 * toolbar menu also refetch. The amount and difference buttons redraw from the same modelsArry,
 * entries and labels, so they need a completed response first, while the units button simply
 * refetches.
 */
package com.minoto.aven.dashboards;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.networkconnections.NetworkConnection;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network replies are handled in Volley listeners, which run on the main thread, so they
 * update the views directly.
 */
public class WeekDashboardActivity extends BaseActivity {

    private BarChart barChart;
    private ProgressDialog pd;
    private SharedPreferences shared;
    /**
     * Replaced with a new list at the start of each fetch, filled from the reply, then reversed; a
     * bar's chart index equals its position in this list.
     */
    private ArrayList<Model> modelsArry;
    /**
     * Selected day as dd-MMM-yyyy text. It starts as today, is moved by the previous and next
     * handlers and is sent as the date query parameter; every handler reparses it with that same
     * pattern.
     */
    private String date;
    private Date currentDate;
    private TextView txt_total_week, txt_selected_week;
    private Toolbar toolbar;
    /**
     * Created anew by getViews on each reply and cleared and refilled by the amount and difference
     * buttons, so they are null until the first reply has been drawn.
     */
    private ArrayList<BarEntry> entries;
    private ArrayList<String> labels;
    /**
     * Eight fixed names that start and end with Sun, set by getViews; labels take a name by list
     * position, not from the weekday of the entry's date.
     */
    private ArrayList<String> weekDays;
    private RequestQueue rQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_dashboard);

        // Shown by getDataForDay and dismissed by the success, JSON error and Volley error paths
        // and by getViews.
        pd = new ProgressDialog(this);
        pd.setMessage("fetching data.....");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Week..");
        setSupportActionBar(toolbar);

        // Preferences file named after the package, opened in private mode (0); it holds UserId
        // for the request URL and rate for the amount view.
        shared = getSharedPreferences(getPackageName(), 0);
        Button btn_units = (Button) findViewById(R.id.btn_units);
        Button btn_amount = (Button) findViewById(R.id.btn_amount);
        Button btn_deffer = (Button) findViewById(R.id.btn_deffer);
        barChart = (BarChart) findViewById(R.id.barchart);

        TextView txt_previous = (TextView) findViewById(R.id.txt_previous);
        txt_total_week = (TextView) findViewById(R.id.txt_total_week);
        txt_selected_week = (TextView) findViewById(R.id.txt_selected_week);
        TextView txt_next = (TextView) findViewById(R.id.txt_next);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // Starting from today, the next handler passes its future check and validDate then brings
        // date back to today.
        date = sdf.format(new Date());

        Calendar cal = Calendar.getInstance();

        try {
            Date d1 = sdf.parse(date);
            cal.setTime(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 when the weekday name matches no case below, so the click then reloads
                // the same date.
                int minusDays = 0;
                Calendar cal = Calendar.getInstance();

                try {
                    Date d1 = sdf.parse(date);
                    cal.setTime(d1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String dateFormatted = "";
                if (date != null) {
                    try {
                        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        Date selectedDate = inFormat.parse(date);
                        dateFormatted = outFormat.format(selectedDate);
                    } catch (Exception e) {
                        // An unparsable date ends the click with date unchanged and no fetch.
                        return;
                    }
                } else {
                    dateFormatted = outFormat.format(new Date());
                }


                // Each offset moves to the Saturday before the selected day: Sunday -1 and Monday
                // -2 both reach the preceding Saturday, Wednesday -4 reaches the Saturday three
                // days before it, and Saturday -7 reaches the Saturday one week earlier.
                switch (dateFormatted) {
                    case "Sunday": {
                        minusDays = -1;
                        break;
                    }
                    case "Monday": {
                        minusDays = -2;
                        break;
                    }
                    case "Tuesday": {
                        minusDays = -3;
                        break;
                    }
                    case "Wednesday": {
                        minusDays = -4;
                        break;
                    }
                    case "Thursday": {
                        minusDays = -5;
                        break;
                    }
                    case "Friday": {
                        minusDays = -6;
                        break;
                    }
                    case "Saturday": {
                        minusDays = -7;
                        break;
                    }
                } // End of Switch

                // Calendar.add on DAY_OF_YEAR rolls over month and year ends, so a step back
                // across a month or year start still gives the right day.
                cal.add(Calendar.DAY_OF_YEAR, minusDays);
                date = sdf.format(cal.getTime());
                // Fetches without the connection check that the next handler makes.
                getDataForDay();
            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int plusDays = 0;

                SimpleDateFormat inFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Date d;
                try {
                    d = inFormat.parse(date);
                    // d is midnight of the selected day, so any day up to and including today
                    // passes; only a date later than the current moment stops the click with no
                    // change.
                    if (new Date().after(d)) {

                    } else {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                Calendar cal = Calendar.getInstance();

                try {
                    Date selectedDate = inFormat.parse(date);
                    cal.setTime(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String dateFormatted = "";
                // Converting date selected to date
                if (date != null) {
                    try {
                        SimpleDateFormat inFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        Date selectedInDate = inFormat1.parse(date);
                        dateFormatted = outFormat.format(selectedInDate);
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    dateFormatted = outFormat.format(new Date());
                }
                // Sunday +6, Monday +5, Tuesday +4, Wednesday +3 and Saturday +7 all land on the
                // Saturday after the selected day; the result is then checked by validDate.
                switch (dateFormatted) {
                    case "Sunday": {
                        plusDays = 6;
                        break;
                    }
                    case "Monday": {
                        plusDays = 5;
                        break;
                    }
                    case "Tuesday": {
                        plusDays = 4;
                        break;
                    }
                    case "Wednesday": {
                        plusDays = 3;
                        break;
                    }
                    case "Thursday": {
                        plusDays = 2;
                        break;
                    }
                    case "Friday": {
                        plusDays = 1;
                        break;
                    }
                    case "Saturday": {
                        plusDays = 7;
                        break;
                    }
                } // End of Switch

                cal.add(Calendar.DAY_OF_YEAR, plusDays);
                date = inFormat.format(cal.getTime());

                // When the new day lies after now but within seven days, the week is cut at today.
                // Example: today is a Wednesday and the previous Saturday is selected; +7 gives
                // the coming Saturday three days away, validDate returns true and date becomes
                // today's text.
                if (validDate()) {
                    date = inFormat.format(new Date());
                } else {
                    date = inFormat.format(cal.getTime());
                }

                // Without a connection date has still moved, so the next successful fetch uses the
                // new date.
                if (NetworkConnection.hasNetworkConnection(WeekDashboardActivity.this))
                    getDataForDay();

            }
        });

        btn_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rate is text; only the exact text 0.00 (also the default when unset) skips this
                // view, while a value such as 0 passes and charts zero costs. A stored text that
                // is not a decimal number makes the BigDecimal constructor throw.
                String rate = shared.getString("rate", "0.00");
                if (!rate.equals("0.00")) {

                    // Each product is rounded to 10 significant digits and then cut, not rounded,
                    // to two decimals: rate 7.25 times 3.5 units is 25.375, shown as 25.37.
                    MathContext mc = new MathContext(10);
                    BigDecimal tariffValue = new BigDecimal(rate);

                    // labels and entries are created by getViews, so this view relies on a reply
                    // having been drawn first.
                    if (labels == null || entries == null)
                        return;
                    labels.clear();
                    entries.clear();

                    // Bars keep the modelsArry index, so they line up with the units view; labels
                    // here are the raw conDay text rather than day of month with a weekday name.
                    for (int i = 0; i < modelsArry.size(); i++) {
                        BigDecimal totUnit = new BigDecimal(modelsArry.get(i).getTotCons());
                        float finalCost = (float) tariffValue.multiply(totUnit, mc).setScale(2, RoundingMode.DOWN).floatValue();
                        entries.add(new BarEntry(finalCost, i));
                        labels.add(modelsArry.get(i).getConDay());
                    }

                    BarDataSet barDataSet = new BarDataSet(entries, "");
                    BarData data = new BarData(labels, barDataSet);
                    barChart.setData(data); // set the data and list of labels into chart
                    int colors[] = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY};
                    // The seven colours are applied to bars in turn by index and repeat after the
                    // seventh.
                    barDataSet.setColors(new int[]{ContextCompat.getColor(WeekDashboardActivity.this, R.color.Green), ContextCompat.getColor(WeekDashboardActivity.this, R.color.Orange),
                            ContextCompat.getColor(WeekDashboardActivity.this, R.color.Tomato), ContextCompat.getColor(WeekDashboardActivity.this, R.color.onColour),
                            ContextCompat.getColor(WeekDashboardActivity.this, R.color.Brown), ContextCompat.getColor(WeekDashboardActivity.this, R.color.SteelBlue),
                            ContextCompat.getColor(WeekDashboardActivity.this, R.color.red)});
                    barDataSet.setValueTextColor(Color.WHITE);
                    barDataSet.setValueTextSize(15f);
                    barChart.animateY(1000);
                    barChart.setBorderColor(R.color.White);
                    barChart.setDrawValueAboveBar(true);
                    Legend legend = barChart.getLegend();

                    legend.setForm(Legend.LegendForm.LINE);
                    legend.setTextSize(40f);
                    legend.setTextColor(Color.WHITE);
                    XAxis xAxis = barChart.getXAxis();
                    YAxis leftAxis = barChart.getAxisLeft();
                    YAxis rightAxis = barChart.getAxisRight();

                    leftAxis.setTextColor(Color.YELLOW); // left y-axis
                    leftAxis.setGranularity(1f);
                    leftAxis.setTextSize(40f);
                    rightAxis.setTextSize(40f);
                    leftAxis.setTextColor(Color.WHITE);
                    rightAxis.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);

                    // BOTH_SIDED draws the x labels both above and below the bars.
                    xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

                    // notifyDataSetChanged makes the chart recompute its ranges from the new data
                    // and invalidate schedules the redraw.
                    barChart.notifyDataSetChanged();
                    barChart.invalidate();
                }
            }
        });

        btn_units.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The units view is redrawn by refetching rather than from modelsArry, so it
                // reflects the current date and shows the dialog again.
                getDataForDay();

            }
        });

        btn_deffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same precondition as the amount view: entries and labels exist only after
                // getViews has run.
                if (labels == null || entries == null)
                    return;
                labels.clear();
                entries.clear();
                // The first bar is the first value itself and each later bar is the change from
                // the value before it: values 10, 14 and 19 give bars 10, 4 and 5, and a drop
                // gives a negative bar.
                for (int j = 0; j < modelsArry.size(); j++) {
                    if (j == 0) {
                        entries.add(new BarEntry((float) modelsArry.get(j).getTotCons(), j));
                        // weekDays comes from getViews and has eight names, so more than eight
                        // items would make get(j) throw.
                        labels.add(modelsArry.get(j).getConDay() + "(" + weekDays.get(j) + ")");
                    } else {
                        entries.add(new BarEntry((float) (modelsArry.get(j).getTotCons() - modelsArry.get(j - 1).getTotCons()), j));
                        labels.add(modelsArry.get(j).getConDay() + "(" + weekDays.get(j) + ")");
                    }
                }
                BarDataSet barDataSet = new BarDataSet(entries, "");
                BarData data = new BarData(labels, barDataSet);
                barChart.setData(data); // set the data and list of labels into chart
                int colors[] = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY};
                barDataSet.setColors(new int[]{ContextCompat.getColor(WeekDashboardActivity.this, R.color.Green), ContextCompat.getColor(WeekDashboardActivity.this, R.color.Orange),
                        ContextCompat.getColor(WeekDashboardActivity.this, R.color.Tomato), ContextCompat.getColor(WeekDashboardActivity.this, R.color.onColour),
                        ContextCompat.getColor(WeekDashboardActivity.this, R.color.Brown), ContextCompat.getColor(WeekDashboardActivity.this, R.color.SteelBlue),
                        ContextCompat.getColor(WeekDashboardActivity.this, R.color.red)});
                barDataSet.setValueTextColor(Color.WHITE);
                barDataSet.setValueTextSize(15f);
                barChart.animateY(1000);
                barChart.setBorderColor(R.color.White);
                barChart.setDrawValueAboveBar(true);
                Legend legend = barChart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setTextSize(40f);
                legend.setTextColor(Color.WHITE);
                XAxis xAxis = barChart.getXAxis();
                YAxis leftAxis = barChart.getAxisLeft();
                YAxis rightAxis = barChart.getAxisRight();

                leftAxis.setTextColor(Color.YELLOW); // left y-axis
                leftAxis.setGranularity(1f);
                leftAxis.setTextSize(40f);
                rightAxis.setTextSize(40f);
                leftAxis.setTextColor(Color.WHITE);
                rightAxis.setTextColor(Color.WHITE);
                xAxis.setTextColor(Color.WHITE);

                xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

                barChart.notifyDataSetChanged();
                barChart.invalidate();
            }
        });
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // Starts DashboardActivity as a new screen without finishing this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WeekDashboardActivity.this, DashboardActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Tells whether date lies after the current moment by at most seven whole days. Past days and
     * today return false because date parses to midnight. The millisecond gap is truncated to
     * whole days before the test, so a day eight days ahead seen at 10:00 today is 7 days 14
     * hours, truncates to 7, and still returns true. A parse failure returns false.
     */
    private boolean validDate() {
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date selectedInDate = null;
        long diff;
        long days;
        try {
            selectedInDate = inFormat.parse(date);

            if (new Date().after(selectedInDate)) {
                return false;
            }

            //milliseconds
            diff = selectedInDate.getTime() - new Date().getTime();
            //days
            days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            int dd = (int) days;
            if (dd <= 7) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a dd-MMM text range ending on date and starting six days earlier, so both ends are
     * counted in a seven-day span; if date cannot be parsed it returns a fixed literal range
     * instead.
     */
    private String getCurrentWeek(int i) {
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date selectedInDate;
        try {
            selectedInDate = inFormat.parse(date);

            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MMM");
            String toDate = outFormat.format(selectedInDate);

            Calendar cal = Calendar.getInstance();

            try {
                Date d1 = inFormat.parse(date);
                cal.setTime(d1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            cal.add(Calendar.DAY_OF_YEAR, -6);

            String fromDate = outFormat.format(cal.getTime());

            return fromDate + " to " + toDate;
        } catch (Exception e) {
            return "02-Dec To 05-Dec";
        }
    }

    /**
     * Reloads each time the screen comes to the front, including the first start right after
     * onCreate; without a connection nothing is requested and the previous chart stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkConnection.hasNetworkConnection(this))
            getDataForDay();
    }

    @Override
    protected void onDestroy() {
        if (rQueue != null)
            rQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.menu_item, menu);
        return true;
    }

    // This method is called whenever an item in the options menu is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Refetches by calling onResume directly, which also runs the superclass onResume and
            // skips the request without a connection.
            case R.id.aven_icon_id:
                onResume();
                return true;
            // item2 and item3 are consumed with no action.
            case R.id.item2:
                return true;
            case R.id.item3:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and DashboardActivity is then started as a
        // new screen.
        super.onBackPressed();
        Intent home = new Intent(this, DashboardActivity.class);
        startActivity(home);

    }

    /**
     * Sends one GET for the week ending at date. On success it refills modelsArry, sets the range
     * and total texts and redraws the chart through getViews; the dialog is dismissed on the
     * success, JSON error and Volley error paths.
     */
    private void getDataForDay() {
        if (pd != null) {
            pd.show();
        }
        // modelsArry is replaced before the reply arrives, so the amount and difference buttons
        // pressed during a fetch loop over an empty list and chart nothing.
        modelsArry = new ArrayList<>();
        // A one-element array lets the anonymous listener write the total.
        final double[] totalFinal = new double[1];
        String locateId = shared.getString("UserId", "");
        // UserId defaults to an empty string; the date text goes into the query as dd-MMM-yyyy.
        String url = Utils.strBaseURL + "reports/get-week-power-units?userid=" + locateId + "&date=" + (date);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("WEEK DASHBOARD : ", " Url : " + url);
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects an object whose week_cons array holds items with conDay as
                    // dd-MM-yyyy text and totCons as a number; a missing key throws JSONException,
                    // which only dismisses the dialog and leaves the previous chart in place.
                    JSONArray getArray = jsonObject.getJSONArray("week_cons");

                    for (int i = 0; i < getArray.length(); i++) {

                        JSONObject getobj = getArray.getJSONObject(i);

                        Model model = new Model();
                        model.setConDay((getobj.getString("conDay")));
                        model.setTotCons((getobj.getDouble("totCons")));
                        modelsArry.add(model);
                    }

                    // The range text is built before the reverse, so the last item received
                    // becomes the start of the range and the first item received its end.
                    if (modelsArry != null) {
                        if (modelsArry.size() != 0) {
                            String week = getFormattedDates(modelsArry);
                            txt_selected_week.setText(week);
                        }
                    }
                    // After this, bar index 0 is the last item received.
                    Collections.reverse(modelsArry);
                    // Not a sum: the loop keeps the last non-zero totCons in the reversed order,
                    // so values 5.0, 7.5 and 0.0 show 7.5; if every value is zero the total stays
                    // 0.
                    for (int i = 0; i < modelsArry.size(); i++) {
                        double power_units = modelsArry.get(i).getTotCons();
                        if (power_units != 0) {
                            totalFinal[0] = power_units;
                        }
                    }

                    getViews(modelsArry);

                    // Pattern .## keeps at most two decimals and no required integer digit, so 7.5
                    // shows as 7.5 and 0.5 as .5.
                    DecimalFormat decimalFormat = new DecimalFormat(".##");

                    txt_total_week.setText(decimalFormat.format(totalFinal[0]));
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }
        });
        // One request queue is created on the first fetch and reused.
        if (rQueue == null)
            rQueue = Volley.newRequestQueue(this);
        rQueue.add(jsonObjectRequest);

    }

    /**
     * Turns the first and last conDay of the list into a dd-MMM to dd-MMM text, taking the start
     * from the last element. An empty list or an unparsable day falls into the catch and gives an
     * empty string.
     */
    private String getFormattedDates(ArrayList<Model> modelsArry) {
        int size = modelsArry.size();
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date fromDate = null;
        Date toDate = null;
        try {
            fromDate = inFormat.parse(modelsArry.get(size - 1).getConDay());
            toDate = inFormat.parse(modelsArry.get(0).getConDay());
            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MMM");
            return outFormat.format(fromDate) + " to " + outFormat.format(toDate);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Draws the units view: one bar per item at its list index with its totCons value, labelled
     * with the day of month and a weekday name by position, as in 07(Sun). It creates the entries,
     * labels and weekDays lists that the amount and difference buttons later reuse, and it
     * dismisses the dialog.
     */
    private void getViews(ArrayList<Model> arry) {

        entries = new ArrayList<>();
        labels = new ArrayList<>();

        weekDays = new ArrayList<String>();
        weekDays.add("Sun");
        weekDays.add("Mon");
        weekDays.add("Tue");
        weekDays.add("Wed");
        weekDays.add("Thu");
        weekDays.add("Fri");
        weekDays.add("Sat");
        weekDays.add("Sun");

        // weekDays holds eight names, so a list longer than eight throws in get(j); the names
        // follow position from Sun, not the weekday of conDay.
        for (int j = 0; j < arry.size(); j++) {
            entries.add(new BarEntry((float) arry.get(j).totCons, j));
            labels.add(getDateFormatte(arry.get(j).getConDay()) + "(" + weekDays.get(j) + ")");
        }
        BarDataSet barDataSet = new BarDataSet(entries, "");

        BarData data = new BarData(labels, barDataSet);
        barChart.setData(data); // set the data and list of labels into chart
        int colors[] = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY};
        barDataSet.setColors(new int[]{ContextCompat.getColor(this, R.color.Green), ContextCompat.getColor(this, R.color.Orange),
                ContextCompat.getColor(this, R.color.Tomato), ContextCompat.getColor(this, R.color.onColour),
                ContextCompat.getColor(this, R.color.Brown), ContextCompat.getColor(this, R.color.SteelBlue),
                ContextCompat.getColor(this, R.color.red)});
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setValueTextSize(15f);
        barChart.animateY(1000);
        barChart.setBorderColor(R.color.White);
        barChart.setDrawValueAboveBar(true);
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(40f);
        legend.setTextColor(Color.WHITE);
        XAxis xAxis = barChart.getXAxis();
        YAxis leftAxis = barChart.getAxisLeft();
        YAxis rightAxis = barChart.getAxisRight();

        leftAxis.setTextColor(Color.YELLOW); // left y-axis
        leftAxis.setGranularity(1f);
        leftAxis.setTextSize(40f);
        rightAxis.setTextSize(40f);
        leftAxis.setTextColor(Color.WHITE);
        rightAxis.setTextColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);

        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        barChart.notifyDataSetChanged();
        barChart.invalidate();
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

    }

    /**
     * Returns the two-digit day of a dd-MM-yyyy text, or an empty string when it does not parse,
     * which leaves the label as only the weekday in brackets.
     */
    private String getDateFormatte(String days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        String output = "";
        try {
            date = sdf.parse(days);
            SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat("dd");
            output = sdfOutPutToSend.format(date);
            return output;
        } catch (Exception e) {
            return output;
        }
    }

    /**
     * Draws a simpler variant on the same chart view: raw conDay labels with weekday names by
     * position, the library's COLORFUL_COLORS, a fixed description and BOTH_SIDED labels. It
     * replaces entries but builds its own label list, so the labels field keeps its earlier
     * values.
     */
    private void getViews2(ArrayList<Model> arry) {
        BarChart chartview = (BarChart) findViewById(R.id.barchart);

        entries = new ArrayList<>();
        ArrayList<String> chartLabels = new ArrayList<>();

        ArrayList<String> dayNames = new ArrayList<String>();
        dayNames.add("Sun");
        dayNames.add("Mon");
        dayNames.add("Tue");
        dayNames.add("Wed");
        dayNames.add("Thu");
        dayNames.add("Fri");
        dayNames.add("Sat");
        dayNames.add("Sun");

        for (int j = 0; j < arry.size(); j++) {
            entries.add(new BarEntry((float) arry.get(j).totCons, j));
            chartLabels.add(arry.get(j).getConDay() + "(" + dayNames.get(j) + ")");
        }
        BarDataSet barDataSet = new BarDataSet(entries, "Cells");
        BarData data = new BarData(chartLabels, barDataSet);
        chartview.setData(data); // set the data and list of labels into chart
        chartview.setDescription("Set Bar Chart Description : kWh");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        chartview.animateY(1000);
        XAxis xAxis = chartview.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Holds an x value, a y value and an x-axis label, all fixed at construction.
     */
    private class Data {
        final String xAxisValue;
        final float yValue;
        final float xValue;

        Data(float xValue, float yValue, String xAxisValue) {
            this.xAxisValue = xAxisValue;
            this.yValue = yValue;
            this.xValue = xValue;
        }
    }

    /**
     * One day of the reply: conDay as dd-MM-yyyy text and totCons as a number; getViews and
     * getViews2 read totCons directly as a field. Being a non-static inner class, each instance is
     * tied to this activity.
     */
    public class Model {
        String conDay;
        double totCons;

        public String getConDay() {
            return conDay;
        }

        public void setConDay(String conDay) {
            this.conDay = conDay;
        }

        public double getTotCons() {
            return totCons;
        }

        public void setTotCons(double totCons) {
            this.totCons = totCons;
        }
    }
}
