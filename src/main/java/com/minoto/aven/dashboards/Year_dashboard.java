/*
 * Shows one year of consumption as a bar chart. onResume and the units buttons call getDataForDay,
 * which requests the year report for the stored user id and dateYear, fills models, shows the
 * summed total, reverses the list and passes it to getViews to build the bars and labels. The
 * previous and next labels shift dateYear by one year and refetch, and next stops at the current
 * year. The amount button redraws the same models multiplied by a stored rate, so it relies on
 * lists left by an earlier successful fetch. Tapping a bar opens the month dashboard for that
 * bar's label.
 */
package com.minoto.aven.dashboards;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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

public class Year_dashboard extends BaseActivity implements OnChartValueSelectedListener {
    private BarChart mChart;
    /**
     * Bars and labels share the loop index i, so entry i and label i always describe the same
     * model; onValueSelected relies on this pairing.
     */
    private ArrayList<BarEntry> barEntries;
    private ArrayList<String> labels;
    private SharedPreferences shared;
    private ProgressDialog pd;
    /**
     * dateYear is the full "dd-MMM-yyyy" date that is sent to the server and shifted by the year
     * arrows; currentYear is today's year, and compYear is dateYear's year, which is shown on
     * screen and compared against currentYear.
     */
    private String dateYear, currentYear, compYear;
    /**
     * Rows parsed from the latest response, in reversed server order; getDataForDay replaces this
     * list with a new one before each request.
     */
    private ArrayList<Model> models;
    TextView txt_total_week;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_dashboard);

        // Preferences stored under the package name supply "UserId" for the request URL and "rate"
        // for the amount view.
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        pd = new ProgressDialog(Year_dashboard.this);
        pd.setMessage("fetching data.....");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Year..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Year_dashboard.this, DashboardActivity.class);
                startActivity(intent);
            }
        });


        final Button btnUnits = (Button) findViewById(R.id.btn_units);
        final Button btnAmount = (Button) findViewById(R.id.btn_amount);
        Button btnDeffer = (Button) findViewById(R.id.btn_deffer);

        mChart = (BarChart) findViewById(R.id.barchart);
        mChart.setOnChartValueSelectedListener(this);

        txt_total_week = (TextView) findViewById(R.id.txt_total_week);
        final TextView txt_previous = (TextView) findViewById(R.id.txt_previous);
        final TextView txt_selected_week = (TextView) findViewById(R.id.txt_selected_week);
        final TextView txt_next = (TextView) findViewById(R.id.txt_next);

        // Redraws the chart with each bar as rate times consumption. The product keeps 10
        // significant digits and is then truncated to two decimals, so rate "5.50" and totCons
        // 12.345 give 67.8975, shown as 67.89. When the rate is the default string "0.00", nothing
        // happens and the chart keeps showing units.
        btnAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rate = shared.getString("rate", "0.00");
                if (!rate.equals("0.00") && labels != null) {
                    MathContext m = new MathContext(10);
                    BigDecimal dlyAmount = new BigDecimal(rate);

                    // The lists are cleared in place, so they must already exist from getViews;
                    // the labels are then refilled in the same order as models.
                    labels.clear();
                    barEntries.clear();
                    for (int i = 0; i < models.size(); i++) {
                        // new BigDecimal(double) takes the exact binary value of totCons, and
                        // RoundingMode.DOWN truncates toward zero instead of rounding.
                        float unit = (float) dlyAmount.multiply(new BigDecimal(models.get(i).getTotCons()), m).setScale(2, RoundingMode.DOWN).floatValue();
                        barEntries.add(new BarEntry(unit, i));
                        labels.add(models.get(i).getConTime());
                    }
                    BarDataSet bardataset = new BarDataSet(barEntries, "");
                    BarData data = new BarData(labels, bardataset);
                    mChart.setData(data); // set the data and list of labels into chart
                    int[] colors = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY};
                    // The chart cycles through these seven colours by bar index, so the eighth bar
                    // reuses the first colour.
                    bardataset.setColors(new int[]{ContextCompat.getColor(Year_dashboard.this, R.color.Green),
                            ContextCompat.getColor(Year_dashboard.this, R.color.Orange),
                            ContextCompat.getColor(Year_dashboard.this, R.color.Tomato),
                            ContextCompat.getColor(Year_dashboard.this, R.color.onColour),
                            ContextCompat.getColor(Year_dashboard.this, R.color.Brown),
                            ContextCompat.getColor(Year_dashboard.this, R.color.SteelBlue),
                            ContextCompat.getColor(Year_dashboard.this, R.color.red)});
                    bardataset.setValueTextColor(Color.WHITE);
                    bardataset.setValueTextSize(15);
                    mChart.animateY(1000);// Animations


                    mChart.setBorderColor(ContextCompat.getColor(Year_dashboard.this, R.color.White));
                    mChart.setDrawValueAboveBar(true);

                    Legend mLegend = mChart.getLegend();
                    mLegend.setForm(Legend.LegendForm.LINE);
                    mLegend.setTextSize(40f);
                    mLegend.setTextColor(Color.WHITE);


                    XAxis xAxis = mChart.getXAxis();
                    YAxis yleftAxis = mChart.getAxisLeft();
                    YAxis yrightAxis = mChart.getAxisRight();

// modify the left axis
                    yleftAxis.setTextColor(Color.YELLOW);
                    yleftAxis.setGranularity(1f);
                    yleftAxis.setTextSize(40f);

                    yrightAxis.setTextSize(40f);
                    yleftAxis.setTextColor(Color.WHITE);
                    yrightAxis.setTextColor(Color.WHITE);

// modify the x axis
                    xAxis.setTextColor(Color.WHITE);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
                }
            }
        });

        // Units and btnDeffer both refetch and redraw raw units from the server, and only when a
        // connection is present.
        btnUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkConnection.hasNetworkConnection(Year_dashboard.this)) {
                    getDataForDay();
                }

            }
        });
        btnDeffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkConnection.hasNetworkConnection(Year_dashboard.this)) {
                    getDataForDay();
                }
            }
        });

        // sdf keeps the full date used in requests; sdf3 pulls out only the year for display and
        // for the next-year limit.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy");

        dateYear = sdf.format(new Date());
        currentYear = sdf3.format(new Date());
        compYear = sdf3.format(new Date());
        txt_selected_week.setText("" + compYear);

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(dateYear)); // Now use your current date
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reparses dateYear and steps back one year. If parsing fails, c stays at the
                // current time, so dateYear falls back to today.
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(dateYear)); // Now use your current date
                    c.add(Calendar.YEAR, -1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateYear = sdf.format(c.getTime());
                compYear = sdf3.format(c.getTime());
                txt_selected_week.setText("" + compYear);
                getDataForDay();

            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the shown year equals the current year, next does nothing, so navigation
                // never goes past the present year.
                if (!compYear.equals(currentYear)) {
                    Calendar c = Calendar.getInstance();
                    try {
                        c.setTime(sdf.parse(dateYear)); // Now use your current date
                        c.add(Calendar.YEAR, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dateYear = sdf.format(c.getTime());
                    compYear = sdf3.format(c.getTime());
                    txt_selected_week.setText("" + compYear);
                    getDataForDay();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded every time the activity returns to the foreground, and only when a
        // connection is present.
        if (NetworkConnection.hasNetworkConnection(Year_dashboard.this)) {
            getDataForDay();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.aven_icon_id:
                // The icon reuses onResume to trigger a refetch; item2 and item3 are consumed
                // without any action.
                onResume();
                return true;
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
        // After the default back handling finishes this screen, DashboardActivity is started
        // explicitly, the same as the toolbar arrow.
        super.onBackPressed();
        Intent i = new Intent(Year_dashboard.this, DashboardActivity.class);
        startActivity(i);
    }

    /**
     * Shows the progress dialog and then fetches asynchronously with Volley. On success it parses
     * the rows into models, sums totCons into the total text, reverses the rows and charts them
     * through getViews; every outcome dismisses the dialog.
     */
    private void getDataForDay() {
        if (pd != null)
            pd.show();
        // models is replaced before the response arrives, so the amount button sees an empty list
        // while loading.
        models = new ArrayList<>();
        final ArrayList<Model> requestModels = models;
        String userId = "";
        userId = shared.getString("UserId", "");
        // userId and dateYear are appended without encoding; the month part of dateYear follows
        // the device's default locale.
        final String mUrl = Utils.strBaseURL + "reports/get-year-power-units?userid=" + userId + "&date=" + dateYear;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("WEEK DASHBOARD : ", " mUrl : " + mUrl);
                if (requestModels != models) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("year_cons");
                    // A one-element array holds the running sum of totCons over all rows.
                    double[] totalcons = {0};
                    ArrayList<Model> parsed = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject conssObject = jsonArray.getJSONObject(i);
                        Model model = new Model();
                        model.setConTime(conssObject.getString("conDay"));
                        model.setTotCons(conssObject.getDouble("totCons"));
                        totalcons[0] += conssObject.getDouble("totCons");
                        parsed.add(model);
                    }
                    models.addAll(parsed);
                    // The ".##" pattern shows at most two decimals and no leading zero, so 123.456
                    // becomes "123.46" and 0.5 becomes ".5".
                    DecimalFormat df = new DecimalFormat(".##");
                    txt_total_week.setText("" + df.format(totalcons[0]));

                    // The reversal sets both the left-to-right bar order and the label order used
                    // when a bar is tapped.
                    Collections.reverse(models);
                    getViews(models);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (JSONException e) {
                    // On a malformed body or a missing key, only the dialog is dismissed: the
                    // chart and total stay as they were, and models stays empty until a later
                    // fetch succeeds.
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only hide the dialog, so the previous chart stays on
                // screen.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        // All fetches share one request queue, which is stopped when the activity is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Year_dashboard.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Creates new bar and label lists from models and installs them as the chart data. The amount
     * handler later clears and refills these same lists.
     */
    private void getViews(ArrayList<Model> models) {
        barEntries = new ArrayList<>();
        labels = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            // The double consumption value is narrowed to float for the chart entry.
            float units = (float) models.get(i).getTotCons();
            barEntries.add(new BarEntry(units, i));
            labels.add(models.get(i).getConTime());
        }
        BarDataSet bardataset = new BarDataSet(barEntries, "");
        BarData data = new BarData(labels, bardataset);
        mChart.setData(data); // set the data and list of labels into chart
        int[] colors = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY};
        bardataset.setColors(new int[]{ContextCompat.getColor(this, R.color.Green),
                ContextCompat.getColor(this, R.color.Orange), ContextCompat.getColor(this, R.color.Tomato),
                ContextCompat.getColor(this, R.color.onColour), ContextCompat.getColor(this, R.color.Brown),
                ContextCompat.getColor(this, R.color.SteelBlue), ContextCompat.getColor(this, R.color.red)});
        bardataset.setValueTextColor(Color.WHITE);
        bardataset.setValueTextSize(15);
        mChart.animateY(1000);// Animations


        mChart.setBorderColor(ContextCompat.getColor(this, R.color.White));
        mChart.setDrawValueAboveBar(true);

        Legend mLegend = mChart.getLegend();
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setTextSize(40f);
        mLegend.setTextColor(Color.WHITE);


        XAxis xAxis = mChart.getXAxis();
        YAxis yleftAxis = mChart.getAxisLeft();
        YAxis yrightAxis = mChart.getAxisRight();

// modify the left axis
        yleftAxis.setTextColor(Color.YELLOW);
        yleftAxis.setGranularity(1f);
        yleftAxis.setTextSize(40f);
        yrightAxis.setTextSize(40f);
        yleftAxis.setTextColor(Color.WHITE);
        yrightAxis.setTextColor(Color.WHITE);

// modify the x axis
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        // This dismissal repeats the one in onResponse; the isShowing check makes the second call
        // do nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

    }


    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry's x index is the loop index used when the bar was built, so it selects the
        // matching label; that label is passed as "date" with "navi" set to "year".
        String date = labels.get(e.getXIndex());
        Intent intent = new Intent(Year_dashboard.this, MonthDashBoardActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("navi", "year");
        startActivity(intent);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Holds one response row: the conDay label and its totCons value.
     */
    public class Model {
        String conTime;
        double totCons;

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
    }

}
