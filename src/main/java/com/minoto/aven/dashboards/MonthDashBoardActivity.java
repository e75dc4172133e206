/*
 * Shows one month of power consumption for the stored user as a calendar grid with a monthly
 * total. onResume picks the month from the "date" extra, an upper-case "MMM-yyyy" label, or falls
 * back to the current month. It then sets the toolbar title and calls getDataForCalender, which
 * fetches per-day values over HTTP with Volley. The parsed rows become ModelForCalender objects,
 * are summed into txt_total, and are handed with the month Calendar to MonthlyAdapter to fill
 * gridView. The "navi" extra decides whether the back action returns to Year_dashboard or
 * DashboardActivity.
 */
package com.minoto.aven.dashboards;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthDashBoardActivity extends BaseActivity {

    /**
     * Calendar for the displayed month. onResume sets it to the first of the requested month and
     * passes it to MonthlyAdapter, which reads its year and month when a day cell is tapped.
     */
    private Calendar month;
    private GridView gridView;
    /**
     * Toolbar title. It is either the current month formatted "MMM-yyyy" or the "date" extra
     * exactly as given.
     */
    private String titleStr;
    Toolbar toolbar;
    private int monthdate;
    private SharedPreferences shared;
    private String dateStr;
    private ProgressDialog pd;
    private TextView txt_total;
    /**
     * Back-navigation target. Only the value "year" leads to Year_dashboard; any other value,
     * including null, leads to DashboardActivity.
     */
    private String nav = "emp";
    private RequestQueue requestQueue;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_dash_board);
        gridView = (GridView) findViewById(R.id.gridviewww);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleStr);
        setSupportActionBar(toolbar);
        // Private preferences named after the package; getDataForCalender reads "UserId" from
        // them.
        shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        txt_total = (TextView) findViewById(R.id.txt_total);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // onResume replaces the value read here with the "navi" extra, so onBackPressed uses
        // onResume's value.
        if (getIntent() != null) {
            nav = getIntent().getStringExtra("nav");
        }
    }

    /**
     * Runs on every return to the screen and again from the aven_icon_id menu item. Each call
     * rebuilds the month and sends a new request.
     */
    @Override protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
        // month starts as the current moment. getDateComparission moves it to the first of the
        // requested month when the label's month part matches.
        month = Calendar.getInstance();
        Date data = Calendar.getInstance().getTime();
        if (getIntent() != null) {
            String date = intent.getStringExtra("date");
            if (getIntent() != null) {
                nav = getIntent().getStringExtra("navi");
            }

            if (date != null) {

                month = getDateComparission(date, month);
                // Both sides are upper-cased because the formatter writes "Mar" while
                // getDateComparission only matches "MAR". For example, on 14-Mar-2020 an extra of
                // "MAR-2020" matches, and "14-Mar-2020" is requested.
                if (df.format(data).toUpperCase().equals(date.toUpperCase())) {
                    String dataStr = dateFormat.format(data);
                    titleStr = df.format(data);
                    getSupportActionBar().setTitle(titleStr);
                    getDataForCalender(month, dataStr);
                } else {
                    titleStr = date;
                    getSupportActionBar().setTitle(titleStr);
                    // Any other month is requested from its first day, so "MAR-2019" is sent as
                    // "01-MAR-2019".
                    getDataForCalender(month, "01-" + date.trim());

                }
            } else {
                // With no "date" extra, the current month is shown and today's date is requested.
                String dataStr = dateFormat.format(data);
                titleStr = df.format(data);
                getSupportActionBar().setTitle(titleStr);
                getDataForCalender(month, dataStr);
            }

        } else {
            String dataStr = dateFormat.format(data);
            titleStr = df.format(data);
            getSupportActionBar().setTitle(titleStr);
            getDataForCalender(month, dataStr);
        }
        // Applies the title once more after whichever branch ran.
        getSupportActionBar().setTitle(titleStr);

    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.aven_icon_id:
                // Calling onResume directly refetches the month named by the current intent.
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
     * Parses an upper-case "MMM-yyyy" label such as "AUG-2019" into the given Calendar, setting it
     * to the first of that month (index 7, day 1) and keeping its time of day. An unrecognised or
     * empty month part leaves the Calendar untouched. A missing or non-numeric year part throws
     * from the array index or parseInt. Returns the same Calendar instance it was given.
     */
    private Calendar getDateComparission(String date, Calendar month) {
        String[] dataStrArray = date.split("-");
        switch (dataStrArray[0]) {
            case "JAN":
                month.set(Integer.parseInt(dataStrArray[1]), 0, 1);
                break;
            case "FEB":
                month.set(Integer.parseInt(dataStrArray[1]), 1, 1);
                break;
            case "MAR":
                month.set(Integer.parseInt(dataStrArray[1]), 2, 1);
                break;
            case "APR":
                month.set(Integer.parseInt(dataStrArray[1]), 3, 1);
                break;
            case "MAY":
                month.set(Integer.parseInt(dataStrArray[1]), 4, 1);
                break;
            case "JUN":
                month.set(Integer.parseInt(dataStrArray[1]), 5, 1);
                break;
            case "JUL":
                month.set(Integer.parseInt(dataStrArray[1]), 6, 1);
                break;
            case "AUG":
                month.set(Integer.parseInt(dataStrArray[1]), 7, 1);
                break;
            case "SEP":
                month.set(Integer.parseInt(dataStrArray[1]), 8, 1);
                break;
            case "OCT":
                month.set(Integer.parseInt(dataStrArray[1]), 9, 1);
                break;
            case "NOV":
                month.set(Integer.parseInt(dataStrArray[1]), 10, 1);
                break;
            case "DEC":
                month.set(Integer.parseInt(dataStrArray[1]), 11, 1);
                break;
            case "":

                break;
        }
        return month;
    }


    private String currentdata(int month, String date, Calendar monthd) {
        String[] dataStrArray = date.split("-");
        String datastr = null, monthStr = null;
        switch (month) {
            case 0:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Jan" + "-" + dataStrArray[0];
                monthStr = "Jan";
                break;
            case 1:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Feb" + "-" + dataStrArray[0];
                monthStr = "Feb";
                break;
            case 2:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Mar" + "-" + dataStrArray[0];
                monthStr = "Mar";
                break;
            case 3:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Apr" + "-" + dataStrArray[0];
                monthStr = "Apr";
                break;
            case 4:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-May" + "-" + dataStrArray[0];
                monthStr = "May";
                break;
            case 5:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Jun" + "-" + dataStrArray[0];
                monthStr = "Jun";
                break;
            case 6:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Jul" + "-" + dataStrArray[0];
                monthStr = "Jul";
                break;
            case 7:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Aug" + "-" + dataStrArray[0];
                monthStr = "Aug";
                break;
            case 8:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Sep" + "-" + dataStrArray[0];
                monthStr = "Sep";
                break;
            case 9:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Oct" + "-" + dataStrArray[0];
                monthStr = "Oct";
                break;
            case 10:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Nov" + "-" + dataStrArray[0];
                monthStr = "Nov";
                break;
            case 11:
                datastr = monthd.getActualMaximum(Calendar.DAY_OF_MONTH) + "-Dec" + "-" + dataStrArray[0];
                monthStr = "Dec";
                break;

        }
        toolbar.setTitle(monthStr + " " + dataStrArray[0]);
        return datastr;
    }

    /**
     * Shows a progress dialog, GETs reports/get-month-power-units with the stored user id and the
     * date, and on success builds the grid. Every path dismisses the dialog: success, JSON failure
     * and network error. The Calendar is passed on to MonthlyAdapter, which resets its day to 1.
     */
    private void getDataForCalender(final Calendar month, String date) {
        // A one-element array, so the anonymous listener can add to the running total from inside
        // the callback.
        final double[] tot = new double[1];
        pd = new ProgressDialog(MonthDashBoardActivity.this);
        pd.setMessage("fetching data.....");
        pd.show();

        // An absent user id gives an empty userid parameter.
        String strUserId = shared.getString("UserId", "");
        // The date is appended as is, for example "...?userid=42&date=01-MAR-2019".
        final String mUrl = Utils.strBaseURL + "reports/get-month-power-units" + "?userid=" + strUserId
                + "&date=" + date;
        final ArrayList<ModelForCalender> objects = new ArrayList<>();

        StringRequest jsonRequest = new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                try {
                    Log.e(" mUrl", " mUrl " + mUrl);
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects an object "month_cons_cursor" holding an array "month_cons" of
                    // {conDay, totCons} rows. Any missing key or wrong type falls into the
                    // JSONException branch and shows "Server Error!".
                    JSONObject monthConsCursorJsonObject = jsonObject.getJSONObject("month_cons_cursor");
                    JSONArray jsonArray = monthConsCursorJsonObject.getJSONArray("month_cons");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ModelForCalender modelForCalender = new ModelForCalender();
                        modelForCalender.setConDay(object.getString("conDay"));
                        // ".##" rounds to at most two decimals, half-even by default, and drops a
                        // leading zero. For example, 3.456 becomes "3.46" and 0.5 becomes ".5",
                        // which parseDouble still reads as 0.5.
                        DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ROOT));

                        // A JSON null totCons counts as 0.0. The day still gets a value, and the
                        // total is unchanged.
                        if (object.isNull("totCons")) {
                            modelForCalender.setTotCons(0.0);
                            tot[0] = tot[0] + modelForCalender.getTotCons();
                        } else {
                            modelForCalender.setTotCons(Double.parseDouble(df.format(object.getDouble("totCons"))));
                            tot[0] = tot[0] + modelForCalender.getTotCons();
                        }
                        objects.add(modelForCalender);
                    }
                    // MonthlyAdapter reads list element dayNumber − 1 as that day's value. The
                    // order after this reversal therefore decides which value lands on which
                    // calendar day.
                    Collections.reverse(objects);
                    DecimalFormat df = new DecimalFormat(".##");
                    // Sums the already-rounded daily values and shows the result with at most two
                    // decimals; for example, 1.25 + 2.5 shows "3.75".
                    txt_total.setText(df.format(tot[0]));
                    // The adapter is rebuilt on every fetch, and it moves month to day 1 before
                    // computing the grid.
                    MonthlyAdapter all = new MonthlyAdapter(MonthDashBoardActivity.this, objects, month);

                    gridView.setAdapter(all);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Server Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // When the response has a body, it is shown first, followed by a message for the
                // error type, so one failure can produce two toasts.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Toast toast = Toast.makeText(getApplicationContext(), jsonError, Toast.LENGTH_SHORT);
                    toast.show();
                }
                // NoConnectionError is a subclass of Volley's NetworkError, so it must be tested
                // before the NetworkError branch to get its own message.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Connection Error Please try again !", Toast.LENGTH_SHORT)
                            .show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Request timeout Please try again !", Toast.LENGTH_SHORT)
                            .show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MonthDashBoardActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                }
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });
        // Each try times out after 5000 ms, using Volley's default retry count and backoff
        // multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One RequestQueue is created on the first fetch and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MonthDashBoardActivity.this);
        }
        requestQueue.add(jsonRequest);
    }

    @Override protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back behaviour runs first, then a dashboard activity is started.
        // Year_dashboard is chosen only when nav equals "year".
        if (nav == null) {
            Intent intent = new Intent(MonthDashBoardActivity.this, DashboardActivity.class);
            startActivity(intent);
        } else if (nav.equals("year")) {
            Intent intent = new Intent(MonthDashBoardActivity.this, Year_dashboard.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MonthDashBoardActivity.this, DashboardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * One day's row from the response: the conDay label as sent, and totCons rounded to two
     * decimals, or 0.0 when null. The class is inner, so MonthlyAdapter refers to it as
     * MonthDashBoardActivity.ModelForCalender.
     */
    public class ModelForCalender {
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
