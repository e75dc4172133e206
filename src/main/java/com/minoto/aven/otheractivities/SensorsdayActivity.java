/*
 * Shows one day of a user's sensor readings. It fetches them from the server as a searchable list
 * and has handlers that draw consumption bar charts. The selected day is kept as a "dd-MMM-yyyy"
 * string in date. onCreate sets it from the launching intent or today, the previous/next labels
 * shift it by one day, and getDataForDay sends it with the stored user id through Retrofit and
 * rebuilds the list adapter when the reply arrives. The chart handlers read models, entries,
 * labels and shared; getViews refills the lists from each reply.
 */
package com.minoto.aven.otheractivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.annotations.SerializedName;
import com.minoto.aven.R;
import com.minoto.aven.SearchAdapter;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the SearchAdapter listener, so row selections from the list come back to
 * onContactSelected.
 */
public class SensorsdayActivity extends BaseActivity implements SearchAdapter.ContactsAdapterListener{
    private Toolbar toolbar;
    private BarChart barChart;
    /**
     * txt_selected_week mirrors the selected date on every fetch. txt_total_week shows the day's
     * record count.
     */
    private TextView txt_selected_week, txt_total_week;
    /**
     * Search box from the options menu, set in onCreateOptionsMenu. onBackPressed reads it, so it
     * depends on the menu having been created.
     */
    private SearchView searchView;
    /**
     * Set in onCreate and again in getDataForDay.
     */
    private SharedPreferences shared;
    /**
     * Search box placed in the layout. It filters the same adapter as the menu one.
     */
    private SearchView search_view;

    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every successful fetch. It starts empty,
     * and both search boxes filter through it.
     */
    SearchAdapter mAdapter;
    SearchAdapter.ContactsAdapterListener contactsAdapterListener;
    /**
     * Chart source rows: conTime gives the bar label and totCons the bar height. The chart
     * handlers and getViews index bars by their position here.
     */
    private ArrayList<Model> models = new ArrayList<>();
    /**
     * Bar values paired by index with labels. Both lists are created in getViews and cleared and
     * refilled by the button handlers.
     */
    private ArrayList<BarEntry> entries = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * The single selected-day value. Every path writes it back with the same "dd-MMM-yyyy" pattern
     * so the navigation handlers can parse it again.
     */
    private String date;
    /**
     * Shown when a fetch starts and dismissed on every response or failure. getViews also
     * dismisses it if it is still showing.
     */
    private ProgressDialog pd;
    /**
     * Last successful server body. It is handed straight to the adapter.
     */
    private List<SensorData>listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_sensors);
        // Created once here, so the null checks later only matter if a fetch runs before onCreate
        // finishes.
        pd = new ProgressDialog(this);
        pd.setMessage("fetching data.....");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Today..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Stored so the anonymous Retrofit callback can pass this activity to the new adapter.
        contactsAdapterListener = this;
        shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        mAdapter = new SearchAdapter(this, new ArrayList<SensorData>(), this);
        search_view = (SearchView) findViewById(R.id.search_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        search_view.setQueryHint("Search View");
        // Both callbacks filter on every keystroke and on submit. Returning false leaves the
        // SearchView's own default handling in place.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        Button btn_units = (Button) findViewById(R.id.btn_units);
        Button btn_amount = (Button) findViewById(R.id.btn_amount);
        Button btn_deffer = (Button) findViewById(R.id.btn_deffer);
        barChart = (BarChart) findViewById(R.id.barchart);
        TextView txt_previous = (TextView) findViewById(R.id.txt_previous);
        txt_selected_week = (TextView) findViewById(R.id.txt_selected_week);
        TextView txt_next = (TextView) findViewById(R.id.txt_next);
        txt_total_week = (TextView) findViewById(R.id.txt_total_week);
        // The same pattern is used for parsing and formatting everywhere else, so a date built
        // here can always be parsed back.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // Falls back to today both when the intent has no "date" extra and when there is no
        // intent.
        if (getIntent() != null) {
            date = getIntent().getStringExtra("date");
            if (date == null) {
                Date dt = Calendar.getInstance().getTime();
                String currentDate = dateFormat.format(dt);
                date = currentDate;
            }
        } else {
            Date dt = Calendar.getInstance().getTime();
            String currentDate = dateFormat.format(dt);
            date = currentDate;
        }
        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                try {
                    // Parses the stored string and loads the resulting Date into the calendar.
                    // If parsing fails, the calendar keeps the current time.
                    cal.setTime(sdf.parse(date));
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                // Calendar rolls over month and year boundaries, for example from the first of a
                // month back to the last day of the previous one.
                cal.add(Calendar.DAY_OF_YEAR, -1);
                date = sdf.format(cal.getTime());
                getDataForDay();
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                // Today's date is formatted before cal is moved to the selected day, so it is
                // today and not the selected date.
                String currentDate = sdf.format(cal.getTime());
                try {
                    cal.setTime(sdf.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // never move past today
                try {
                    // Both sides are parsed from day-only strings, so the comparison ignores the
                    // time of day.
                    Date date1 = sdf.parse(date);
                    Date date2 = sdf.parse(currentDate);
                    date2.compareTo(date1);
                    // Stops only when the selected day equals today. Any parse failure below also
                    // cancels the move.
                    if (date2.compareTo(date1) == 0) {
                        return;
                    }
                } catch (Exception ex) {
                    return;
                }
                // Example: a selected date one day before today passes the check, becomes today,
                // and a later tap then stops at the equality test.
                cal.add(Calendar.DAY_OF_YEAR, 1);
                date = sdf.format(cal.getTime());
                getDataForDay();
            }
        });
        btn_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default "0.00" marks a missing rate. The string comparison skips drawing,
                // but a stored value like "0.0" would still pass.
                String rate = shared.getString("rate", "0.00");
                if (!rate.equals("0.00")) {
                    // Precision of 10 significant digits caps the product before rounding.
                    final MathContext mc = new MathContext(10);
                    BigDecimal bg = new BigDecimal(rate);
                    labels.clear();
                    entries.clear();
                    for (int i = 0; i < models.size(); i++) {
                        // Multiplies rate by totCons and truncates to two decimals. Example: rate
                        // "1.5" and totCons 3.457 give about 5.1855, which RoundingMode.DOWN turns
                        // into 5.18.
                        float units = (bg.multiply(new BigDecimal(models.get(i).getTotCons()), mc).setScale(2, RoundingMode.DOWN)).floatValue();
                        // The second argument is the x index, which ties this bar to the label at
                        // the same position.
                        entries.add(new BarEntry(units, i));
                        labels.add(covertformatte(models.get(i).getConTime()));
                    }
                    BarDataSet set = new BarDataSet(entries, "");
                    // Labels and entries must be the same length, since the chart pairs bars to
                    // labels by index.
                    BarData data = new BarData(labels, set);
                    barChart.setData(data);
                    set.setColors(ColorTemplate.COLORFUL_COLORS);
                    set.setValueTextColor(Color.WHITE);
                    set.setValueTextSize(15f);
                    barChart.animateY(1000);
                    barChart.setBorderColor(R.color.White);
                    barChart.setDrawValueAboveBar(true);
                    Legend legend=barChart.getLegend();
                    legend.setForm(Legend.LegendForm.LINE);
                    legend.setTextSize(40.0f);
                    legend.setTextColor(Color.WHITE);
                    XAxis xAxis = barChart.getXAxis();
                    YAxis yleftAxis = barChart.getAxisLeft();
                    YAxis yrightAxis = barChart.getAxisRight();
                    yleftAxis.setTextColor(Color.YELLOW);
                    // Forces left-axis steps of at least one unit, so small values do not get
                    // fractional tick labels.
                    yleftAxis.setGranularity(1.0f);
                    yleftAxis.setTextSize(40.f);
                    yrightAxis.setTextSize(40.f);
                    yleftAxis.setTextColor(Color.WHITE);
                    yrightAxis.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
                }
            }
        });
        btn_units.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the day's list only when a connection is present. Otherwise the tap does
                // nothing.
                if (NetworkConnection.hasNetworkConnection(SensorsdayActivity.this)) {
                    getDataForDay();
                }

            }
        });
        btn_deffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i;
                // Clears the shared lists in place. These are the same objects the chart data set
                // was built from.
                labels.clear();
                entries.clear();
                for (i = 0; i < models.size(); i++) {
                    if (i + 1 <= models.size()) {
                        // The first bar keeps its raw total. Each later bar shows the change from
                        // the previous row. Example: totCons 10, 14, 19 give bars 10, 4, 5.
                        if (i == 0) {
                            double current_cons = models.get(i).totCons;
                            entries.add(new BarEntry((float) current_cons, i));
                            labels.add(covertformatte(models.get(i).getConTime()));
                        } else {
                            // A falling total produces a negative bar.
                            double diff = models.get(i).totCons - models.get(i - 1).totCons;
                            entries.add(new BarEntry((float) diff, i));
                            labels.add(covertformatte(models.get(i).getConTime()));
                        }
                    }

                }

                BarDataSet set = new BarDataSet(entries, "");
                BarData data = new BarData(labels, set);
                // Assigning data before styling the set is fine here, because the set is
                // referenced, not copied, and the styling applies when the chart redraws.
                barChart.setData(data);

                int[] colors = new int[]{
                        Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY
                };
                // Seven colours are applied in turn across the bars, starting again after the
                // seventh.
                set.setColors(
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.Green),
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.Orange),
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.Tomato),
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.onColour),
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.Brown),
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.SteelBlue),
                        ContextCompat.getColor(SensorsdayActivity.this, R.color.red)

                );
                set.setValueTextColor(Color.WHITE);
                set.setValueTextSize(15f);
                barChart.animateY(1000);
                barChart.setBorderColor(R.color.White);
                barChart.setDrawValueAboveBar(true);
                Legend legend=barChart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setTextSize(40.0f);
                legend.setTextColor(Color.WHITE);
                XAxis xAxis = barChart.getXAxis();
                YAxis yleftAxis = barChart.getAxisLeft();
                YAxis yrightAxis = barChart.getAxisRight();
                yleftAxis.setTextColor(Color.YELLOW);
                yleftAxis.setGranularity(1.0f);
                yleftAxis.setTextSize(40.f);
                yrightAxis.setTextSize(40.f);
                yleftAxis.setTextColor(Color.WHITE);
                yrightAxis.setTextColor(Color.WHITE);
                xAxis.setTextColor(Color.WHITE);
                xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is refreshed after the first onCreate
        // and after coming back from other screens.
        if (NetworkConnection.hasNetworkConnection(SensorsdayActivity.this)) {
            getDataForDay();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item2, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        // Links the menu search box to this activity's searchable configuration from the manifest.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search box take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.aven_icon_id:
                // Calls the lifecycle method directly to reuse its connectivity check and refetch.
                onResume();
                return true;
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

    /**
     * Handling the navigation to Settings activity
     */
    @Override
    public void onBackPressed() {
        // An expanded menu search box is collapsed. Otherwise the screen closes and the Settings
        // screen is started.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        } else {
            super.onBackPressed();
            startActivity(new Intent(SensorsdayActivity.this, SettingsActivity.class));
        }
    }


    /**
     * One chart row: a timestamp string and a total value used for the bar height.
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

    /**
     * Starts an asynchronous fetch for the current date. The UI title and label update right away,
     * and the list is replaced only when a response arrives.
     */
    private void getDataForDay() {
        if(pd!=null) {
            pd.show();
        }
        toolbar.setTitle("Day (" + date + ")");
        txt_selected_week.setText(date);
        // Preferences are stored under the package name, which is the same store the amount button
        // reads "rate" from.
        shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A missing id sends an empty string to the server instead of skipping the call.
        String User_id = shared.getString("UserId", "");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The date is sent in the same "dd-MMM-yyyy" form kept in the field.
        Call<List<SensorData>> call1 = apiInterface.doGetSensorsData(User_id, date);
        call1.enqueue(new Callback<List<SensorData>>() {
            @Override
            public void onResponse(Call<List<SensorData>> call, Response<List<SensorData>> response) {
                // Only an HTTP 200 body replaces the adapter. Other codes keep the old list on
                // screen.
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        listData = response.body();
                        // A new adapter is built rather than updating the old one, so any active
                        // search filter is not carried over to the new data.
                        mAdapter = new SearchAdapter(SensorsdayActivity.this, listData, contactsAdapterListener);
                        recyclerView.setAdapter(mAdapter);
                        // The chart: the day's records oldest first, each bar the number of
                        // records up to that time; the total is the day's count.
                        models.clear();
                        for (int i = listData.size() - 1; i >= 0; i--) {
                            Model model = new Model();
                            model.setConTime(listData.get(i).getUpdateTime());
                            model.setTotCons(models.size() + 1);
                            models.add(model);
                        }
                        getViews(models);
                        txt_total_week.setText("" + models.size());
                       pd.dismiss();
                    }
                }
                // Runs for every response code, so the dialog always closes.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<List<SensorData>> call, Throwable t) {
                // Network or conversion failures only close the dialog, and the previous list
                // stays on screen.
                pd.dismiss();
            }
        });
    }

    /**
     * Builds fresh entries and labels lists from the given rows, draws them as plain totals, and
     * closes the progress dialog. The button handlers rely on these lists existing.
     */
    private void getViews(ArrayList<Model> model) {
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        for (int i = 0; i < model.size(); i++) {
            // The bar height is totCons cast to float, and the bar index equals the row position.
            entries.add(new BarEntry((float) model.get(i).getTotCons(), i));
            labels.add(covertformatte(model.get(i).getConTime()));

        }
        BarDataSet set = new BarDataSet(entries, "");
        // Labels come from covertformatte, so a timestamp that is not 20 characters long gets an
        // empty label.
        BarData data = new BarData(labels, set);
        barChart.setData(data);
        int[] colors = new int[]{
                Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.LTGRAY
        };
        set.setColors(
                ContextCompat.getColor(this, R.color.Green),
                ContextCompat.getColor(this, R.color.Orange),
                ContextCompat.getColor(this, R.color.Tomato),
                ContextCompat.getColor(this, R.color.onColour),
                ContextCompat.getColor(this, R.color.Brown),
                ContextCompat.getColor(this, R.color.SteelBlue),
                ContextCompat.getColor(this, R.color.red)
        );
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(15f);
        barChart.animateY(1000);
        barChart.setBorderColor(R.color.White);
        barChart.setDrawValueAboveBar(true);
        Legend legend=barChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(40.0f);
        legend.setTextColor(Color.WHITE);
        XAxis xAxis = barChart.getXAxis();
        YAxis yleftAxis = barChart.getAxisLeft();
        YAxis yrightAxis = barChart.getAxisRight();
        yleftAxis.setTextColor(Color.YELLOW);
        yleftAxis.setGranularity(1.0f);
        yleftAxis.setTextSize(40.f);
        yrightAxis.setTextSize(40.f);
        yleftAxis.setTextColor(Color.WHITE);
        yrightAxis.setTextColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // Closes the dialog only if it is still up, since the fetch callbacks may already have
        // closed it.
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    // Cuts the time part out of a 20-character timestamp for use as a chart label
    private String covertformatte(String text) {
        // Returned as-is for any input whose length is not exactly 20.
        String timestring = "";
        // A null text throws NullPointerException here.
        if (text.length() == 20) {
            // After spaces are removed, keeps characters 8 to 12 and 16 to 17. Example:
            // "abcdefghijklmnopqrst" gives "ijklm" + "qr" = "ijklmqr".
            timestring = text.replace(" ", "").substring(8, 13) + text.replace(" ", "").substring(16, 18);
            return timestring;
        } else {
            return timestring;
        }
    }

    /**
     * Rows selected in the list trigger no action.
     */
    @Override
    public void onContactSelected(SensorData sensorData) {

    }

    /**
     * One list row from the server response. Each SerializedName gives the JSON key that Gson maps
     * to the field.
     */
    public class SensorData {
        @SerializedName("userId")
        String userId;
        @SerializedName("productNumber")
        String productNumber;
        @SerializedName("area")
        String area;
        @SerializedName("sensorType")
        String sensorType;
        @SerializedName("updateTime")
        String updateTime;

        public String getUserId() {
            return userId;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public String getArea() {
            return area;
        }

        public String getSensorType() {
            return sensorType;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
