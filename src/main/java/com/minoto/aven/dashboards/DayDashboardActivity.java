/*
 * Shows one day of consumption as a bar chart, with one bar per entry the server returns for the
 * selected date. The selected day is kept in the date field as a dd-MMM-yyyy string. The previous
 * and next labels shift it by one day and refetch, and onResume fetches it whenever a network
 * connection is reported. getDataForDay fills models from the response, reverses it and hands it
 * to getViews, which rebuilds entries and labels and redraws the chart. The amount and difference
 * buttons then redraw from those same models without a new request, while the units button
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back navigation, from both the toolbar arrow and the system back key, opens DashboardActivity
 * explicitly instead of relying only on the back stack.
 */
public class DayDashboardActivity extends BaseActivity {

    /**
     * Opened in getDataForDay. The amount button reads the rate from it, so it is only set once
     * the first fetch has started.
     */
    private SharedPreferences shared;
    /**
     * Bar values and their x-axis labels, kept in step index for index. getViews creates new
     * lists, and the amount and difference buttons clear and refill the same lists.
     */
    private ArrayList<BarEntry> entries;
    private ArrayList<String> labels;
    /**
     * Per-entry readings for the current date. Replaced with a new empty list at the start of
     * every fetch and reversed once the response is parsed.
     */
    private ArrayList<Model> models;
    private BarChart barChart;
    private TextView txt_total_week,txt_selected_week;
    /**
     * Selected day as a dd-MMM-yyyy string. It is sent as the date query parameter and parsed back
     * with the same pattern when stepping days.
     */
    private String date;
    private Toolbar toolbar;
    /**
     * Shown when a fetch starts and dismissed on success, on JSON failure or on a network error.
     */
    private ProgressDialog pd;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_dashboard);
        pd=new ProgressDialog(this);
        pd.setMessage("fetching data.....");
        requestQueue=Volley.newRequestQueue(this);
         toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Today..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DayDashboardActivity.this,DashboardActivity.class);
                startActivity(intent);
            }
        });
        Button btn_units=findViewById(R.id.btn_units);
        Button btn_amount=findViewById(R.id.btn_amount);
        Button btn_deffer=findViewById(R.id.btn_deffer);
        barChart=(BarChart)findViewById(R.id.barchart);
        TextView txt_prev=findViewById(R.id.txt_previous);
        txt_selected_week=findViewById(R.id.txt_selected_week);
        TextView txt_next=findViewById(R.id.txt_next);
        txt_total_week=findViewById(R.id.txt_total_week);
        // The intent extra wins when present. A missing extra or no intent falls back to today's
        // date in the same pattern.
        final SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        if(getIntent()!=null){
            date=getIntent().getStringExtra("date");
            if (date==null){
                date= sdf.format(Calendar.getInstance().getTime());
            }
        }else {
            date= sdf.format(Calendar.getInstance().getTime());
        }
        txt_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SimpleDateFormat sdf1=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();

                try {
                    // sdf1.parse gives a Date, which is set on the calendar directly. On
                    // ParseException the calendar keeps the current time, so the step is taken
                    // from now.
                    cal.setTime(sdf1.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add handles month and year rollover, so stepping back from the first of
                // a month lands on the last day of the previous month.
                cal.add(Calendar.DATE, -1); // number of days to add
                date = sdf1.format(cal.getTime());
                // Refetches for the new date. Unlike onResume, this path does not check the
                // network first.
                getDataForDay();
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SimpleDateFormat sdf1=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                // Today is formatted and then parsed back through the same pattern, so both dates
                // sit at midnight and compare equal on the same calendar day whatever the current
                // time.
                String today=sdf1.format(cal.getTime());
                try {
                    cal.setTime(sdf1.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    Date date_selected=sdf1.parse(date);
                    Date date_today=sdf1.parse(today);
                    int i=date_today.compareTo(date_selected);
                    // no moving past today
                    if (date_today.compareTo(date_selected)==0){
                        return;
                    }

                }catch (Exception e){
                    // Any parse failure ends the click without changing the date or fetching.
                    return;
                }

                cal.add(Calendar.DATE, 1); // number of days to add
                date = sdf1.format(cal.getTime());
                getDataForDay();
            }
        });
        btn_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shared==null || labels==null) {
                    return;
                }
                // The rate is stored as a string with default "0.00". The exact text "0.00" is
                // treated as no rate set, and the click then does nothing.
                String rate_per_unit=shared.getString("rate","0.00");
                if (!rate_per_unit.equals("0.00")){
                    // Ten significant digits for the product, then two decimals truncated toward
                    // zero. A rate of 5.50 and 2.347 units give 12.9085, which is drawn as 12.90.
                    MathContext mc = new MathContext(10);
                    BigDecimal rate=new BigDecimal(rate_per_unit);
                    // Reuses the lists built by getViews and keeps the same x indexes and labels,
                    // so only the bar heights change from units to amount.
                    labels.clear();
                    entries.clear();
                    for (int i=0;i<models.size();i++) {
                        float consumption_units=rate.multiply(new BigDecimal(models.get(i).getTotCons()),mc).setScale(2,RoundingMode.DOWN).floatValue();
                        entries.add(new BarEntry(consumption_units,i));
                        labels.add(covertformatte(models.get(i).getConTime()));
                    }
                    BarDataSet barDataSet = new BarDataSet(entries,"");
                    BarData barData = new BarData(labels, barDataSet);
                    barChart.setData(barData);
                    barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                    barDataSet.setValueTextColor(Color.WHITE);
                    barDataSet.setValueTextSize(15f);
                    barChart.animateY(1000);
                    barChart.setBorderColor(R.color.White);
                    barChart.setDrawValueAboveBar(true);
                    Legend legend = barChart.getLegend();
                    legend.setForm(Legend.LegendForm.LINE);
                    legend.setTextSize(40f);
                    legend.setTextColor(Color.WHITE);

                    XAxis xaxis = barChart.getXAxis();
                    YAxis leftAxis = barChart.getAxisLeft();
                    YAxis rightAxis = barChart.getAxisRight();

                    leftAxis.setTextColor(Color.YELLOW); // left y-axis
                    leftAxis.setGranularity(1f);
                    leftAxis.setTextSize(40f);
                    rightAxis.setTextSize(40f);
                    leftAxis.setTextColor(Color.WHITE);
                    rightAxis.setTextColor(Color.WHITE);
                    xaxis.setTextColor(Color.WHITE);
                    xaxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
                }
            }
        });
        btn_units.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Units are redrawn by refetching rather than by re-reading models. Without a
                // network connection the click does nothing.
                if (NetworkConnection.hasNetworkConnection(DayDashboardActivity.this)) {
                    getDataForDay();
                }
            }
        });
        btn_deffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bar after the first is the difference from the previous reading, and the
                // first bar keeps its own total. Totals 3.0, 5.5 and 9.0 become bars of 3.0, 2.5
                // and 3.5.
                if (labels==null) {
                    return;
                }
                labels.clear();
                entries.clear();
                for (int i=0;i<models.size();i++) {
                    if (i+1<=models.size()) {
                        if (i==0){
                            entries.add(new BarEntry((float) models.get(i).totCons,i));
                            labels.add(covertformatte(models.get(i).getConTime()));
                        }else {
                            entries.add(new BarEntry((float) (models.get(i).totCons-models.get(i-1).totCons),i));
                            labels.add(covertformatte(models.get(i).getConTime()));
                        }
                    }
                }
                BarDataSet barDataSet = new BarDataSet(entries,"");
                BarData barData = new BarData(labels, barDataSet);
                barChart.setData(barData);
                int[] colors = new int[5];
                colors[0] = Color.BLUE;
                colors[1] = Color.CYAN;
                colors[2] = Color.GREEN;
                colors[3] = Color.RED;
                colors[3] = Color.GRAY;
                // Seven resource colours cycle over the bars by index, so the eighth bar takes the
                // first colour again.
                barDataSet.setColors(ContextCompat.getColor(DayDashboardActivity.this, R.color.Green), ContextCompat.getColor(DayDashboardActivity.this, R.color.Orange),
                        ContextCompat.getColor(DayDashboardActivity.this, R.color.Tomato),ContextCompat.getColor(DayDashboardActivity.this, R.color.onColour),
                        ContextCompat.getColor(DayDashboardActivity.this, R.color.Brown),ContextCompat.getColor(DayDashboardActivity.this, R.color.SteelBlue),
                        ContextCompat.getColor(DayDashboardActivity.this, R.color.red)
                        );
                barDataSet.setValueTextColor(Color.WHITE);
                barDataSet.setValueTextSize(15f);
                barChart.animateY(1000);
                barChart.setBorderColor(R.color.White);
                barChart.setDrawValueAboveBar(true);
                Legend legend = barChart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setTextSize(40f);
                legend.setTextColor(Color.WHITE);
                XAxis xaxis = barChart.getXAxis();
                YAxis leftAxis = barChart.getAxisLeft();
                YAxis rightAxis = barChart.getAxisRight();

                leftAxis.setTextColor(Color.YELLOW); // left y-axis
                leftAxis.setGranularity(1f);
                leftAxis.setTextSize(40f);
                rightAxis.setTextSize(40f);
                leftAxis.setTextColor(Color.WHITE);
                rightAxis.setTextColor(Color.WHITE);
                xaxis.setTextColor(Color.WHITE);
                xaxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            }
        });



    }
    @Override
    protected void onResume() {
        super .onResume();
        // Fetches every time the activity returns to the foreground and keeps the current date.
        // Without a network connection the chart keeps whatever it last showed.
        if (NetworkConnection.hasNetworkConnection(this)) {
            getDataForDay();
        }
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Calls onResume directly to reload the current day.
            case R.id.aven_icon_id:
                onResume();
                return true;
            // These two items only show a toast.
            case R.id.item2:
                Toast.makeText(getApplicationContext(), "Item 2 Selected", Toast.LENGTH_LONG).show();
                return true;
            case R.id.item3:
                Toast.makeText(getApplicationContext(), "Item 3 Selected", Toast.LENGTH_LONG).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, and DashboardActivity is then started as a
        // new screen.
        startActivity(new Intent(this, DashboardActivity.class));
    }
    /**
     * Starts one asynchronous GET for the selected date. The chart is redrawn only from the
     * response callback.
     */
    private void getDataForDay() {
        if (pd!=null){pd.show();}
        // models is replaced before the request is sent, so the amount and difference buttons see
        // an empty list while the request is pending.
        models = new ArrayList<>();
        shared=getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // An unset UserId is sent as an empty userid parameter.
        String uid = shared.getString("UserId", "");
        toolbar.setTitle("Day ("+date+")");
        txt_selected_week.setText(date);
        // date goes into the query string as its dd-MMM-yyyy text, without encoding.
        final String mUrl = Utils.strBaseURL + "reports/live-power-units?userid=" + uid+"&date="+date;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,
                mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("WEEK DASHBOARD : ", " mUrl : " + mUrl);
                            JSONObject jsonObject = new JSONObject(response);
                            // The array is nested under an object of the same name. A missing key
                            // throws JSONException, which dismisses the dialog and clears the
                            // chart.
                            JSONObject cursorObject = jsonObject.getJSONObject("hour_cons_cursor");
                            JSONArray hour_cons_cursorArray = cursorObject.getJSONArray("hour_cons_cursor");
                                for (int j = 0; j < hour_cons_cursorArray.length(); j++) {
                                    JSONObject obj = hour_cons_cursorArray.getJSONObject(j);
                                    Model model = new Model();
                                    model.setConTime(obj.getString("conTime"));
                                    // getDouble throws if totCons is missing or not numeric.
                                    // models is then emptied and the chart cleared.
                                    model.setTotCons(obj.getDouble("totCons"));
                                    models.add(model);
                                }
                            if (jsonObject.has("tot_consumption")) {
                                String consumption = jsonObject.getString("tot_consumption");
                                if (!consumption.isEmpty() && !consumption.equals("null") && (consumption != null || !consumption.equals("null"))) {
                                    double CONS = Double.parseDouble(consumption);
                                    // The ".##" pattern keeps up to two decimals and no minimum
                                    // integer digit, so 0.5 shows as .5 and 12.456 as 12.46. A
                                    // text of "null" leaves the previous total on screen.
                                    DecimalFormat form = new DecimalFormat(".##");
                                    txt_total_week.setText(form.format(CONS));
                                }
                            }
                            // Bars are drawn in the reverse of the response order, and the
                            // difference button subtracts neighbours in this same order.
                            Collections.reverse(models);
                            getViews(models);
                            if (pd!=null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (pd!=null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            models.clear();
                            barChart.clear();
                            Toast.makeText(DayDashboardActivity.this, "Could not load data", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd!=null && pd.isShowing()) {
                    pd.dismiss();
                }
                models.clear();
                barChart.clear();
                Toast.makeText(DayDashboardActivity.this, "Could not load data", Toast.LENGTH_LONG).show();
            }
        });
        // The request goes to the queue created in onCreate.
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Bar i gets the units of models[i] at x index i, with the label derived from its conTime.
     */
    private void getViews(ArrayList<Model> models) {
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        for (int i=0;i<models.size();i++) {
            entries.add(new BarEntry((float) models.get(i).getTotCons(),i));
            labels.add(covertformatte(models.get(i).getConTime()));
        }
        BarDataSet barDataSet = new BarDataSet(entries,"");
        BarData barData = new BarData(labels, barDataSet);
        barChart.setData(barData);
        int[] colors = new int[5];
        colors[0] = Color.BLUE;
        colors[1] = Color.CYAN;
        colors[2] = Color.GREEN;
        colors[3] = Color.RED;
        colors[3] = Color.GRAY;
        barDataSet.setColors(ContextCompat.getColor(DayDashboardActivity.this, R.color.Green), ContextCompat.getColor(DayDashboardActivity.this, R.color.Orange),
                ContextCompat.getColor(DayDashboardActivity.this, R.color.Tomato),ContextCompat.getColor(DayDashboardActivity.this, R.color.onColour),
                ContextCompat.getColor(DayDashboardActivity.this, R.color.Brown),ContextCompat.getColor(DayDashboardActivity.this, R.color.SteelBlue),
                ContextCompat.getColor(DayDashboardActivity.this, R.color.red)
        );
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setValueTextSize(15f);
        barChart.animateY(1000);
        barChart.setBorderColor(R.color.White);
        barChart.setDrawValueAboveBar(true);
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(40f);
        legend.setTextColor(Color.WHITE);
        XAxis xaxis = barChart.getXAxis();
        YAxis leftAxis = barChart.getAxisLeft();
        YAxis rightAxis = barChart.getAxisRight();

        leftAxis.setTextColor(Color.YELLOW); // left y-axis
        leftAxis.setGranularity(1f);
        leftAxis.setTextSize(40f);
        rightAxis.setTextSize(40f);
        leftAxis.setTextColor(Color.WHITE);
        rightAxis.setTextColor(Color.WHITE);
        xaxis.setTextColor(Color.WHITE);
        xaxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // Dismisses the dialog here as well as in the response callback, and the isShowing check
        // makes the second call do nothing.
        if (pd!=null && pd.isShowing()) {
            pd.dismiss();
        }

    }

    /**
     * Holder for one reading. The difference button reads totCons directly instead of through the
     * getter.
     */
    public class Model {
        String conTime;

        public String getConTime() {
            return conTime;
        }

        public void setConTime(String conTime) {
            this.conTime = conTime;
        }

        public double getTotCons() {
            return totCons;
        }

        public void setTotCons(double totCons) {
            this.totCons = totCons;
        }

        double totCons;
    }
    // Builds a short hour label from a 20-character time string; other lengths give ""
    private String covertformatte(String input) {
        String str = "";
        if (input.length() == 20) {
            // Spaces are removed before indexing, but the 20-character check is made on the raw
            // text. Indexes 8 to 12 and 16 to 17 therefore apply to the shortened text, and the
            // label is those five characters followed by those two.
            str = input.replace(" ","").substring(8, 13) + input.replace(" ","").substring(16, 18);
        }
        return str;
    }
}
