/*
 * Builds the screen for creating an on/off schedule for a load. It shows a multi-select calendar
 * covering the coming year, two 24-hour time pickers preset a few minutes ahead, and start/end
 * date dialogs. On every resume it fetches the user's panel records with Volley and groups them
 * into per-area Item lists. A schedule is posted as a JSON body only when its start and end
 * date-times are both in the future and the end follows the start; a successful reply goes back
 * through onBackPressed, which also opens ScheduleTimers. The parts talk through shared fields:
 * time pickers write strFromTime/strToTime, the load spinner writes the load and activity fields,
 * and the date listeners write mStrCurrentDate/mStrCurrentDate2.
 */
package com.minoto.aven.schedules;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.squareup.timessquare.CalendarPickerView;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.allroomssensors.Item;
import com.minoto.aven.app.AppController;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.networkconnections.NetworkConnection;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends BaseActivity {


    /**
     * Dialog ids handed to onCreateDialog; 100 builds the start-date dialog wired to
     * datePickerListener, 200 the end-date dialog wired to datePickerListener2.
     */
    static final int DATE_DIALOG_ID = 100;
    static final int DATE_DIALOG_ID2 = 200;
    /**
     * On and off dates sent as "ondate"/"offdate"; intialteValue seeds both, and the date
     * listeners overwrite them with day-month-year text.
     */
    private String mStrCurrentDate, mStrCurrentDate2;
    private DatePicker mDatePicker, mDatePicker2;
    /**
     * Set to true by either date listener once a date is picked while a connection is available.
     */
    private boolean callAsync;
    private LinearLayout ll_todate, ll_fromdate;
    private TimePicker timePicker_from, timePicker_to;
    private SharedPreferences shared;
    /**
     * Gates the submit branch; it is set when the end date is picked, only when it is true is the
     * schedule validated and posted, and it is cleared before the post.
     */
    private boolean isToDate;

    TextView tv_from_date, tv_to_date, txt_todate, txt_fromdate;
    private Spinner load_spinner;
    private Spinner area_spinner;
    private String strDateTodate, strDateFromdate;

    private boolean mBoolHasConnection;

    private String strUsr;
    private String strArea;
    /**
     * Load type id of the spinner selection, posted as "loadtype".
     */
    private String strLoadId;
    private String strToTime;
    /**
     * Selected load's feed id with "L" appended, posted as "offtime_activity"; the "on"
     * counterpart below gets "H".
     */
    private String strOfftimeActivity;

    private String strAdmin;
    private String strFromTime;
    private String strOntimeActivity;
    /**
     * Seeded from the "productNumber" preference, then replaced by the server's "productno" on
     * each fetch; the spinner listener copies it into strProductNo.
     */
    private String productno;

    private CalendarPickerView calendar;
    EditText et_schedule_name;
    private String strProductNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule);
        // Preferences named after the package; the keys "UserId", "productNumber" and
        // "isOnlinePannel" are read from here later.
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("New Schedule..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et_schedule_name = (EditText) findViewById(R.id.et_schedule_name);
        area_spinner = findViewById(R.id.area_spinner);
        load_spinner = findViewById(R.id.load_spinner);
        txt_fromdate = findViewById(R.id.txt_fromdate);
        txt_todate = findViewById(R.id.txt_todate);
        txt_fromdate.setOnClickListener(v -> showDialog(DATE_DIALOG_ID));
        txt_todate.setOnClickListener(v -> showDialog(DATE_DIALOG_ID2));


        // The calendar's upper bound lies one year after the current moment.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // Any failure while building the calendar is swallowed, so the time pickers and the rest
        // of onCreate still run.
        try {


            calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

            Date today = new Date();
            // Opens on today with today preselected; MULTIPLE mode lets the user toggle several
            // days.
            calendar.init(today, nextYear.getTime())
                    .withSelectedDate(today)
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE);

            // Marks the dates from getHolidays on the calendar.
            calendar.highlightDates(getHolidays());

        } catch (Exception e) {
        }

        timePicker_from = findViewById(R.id.timePicker_from);
        timePicker_to = findViewById(R.id.timePicker_to);
        // 24-hour mode makes the hourOfDay passed to the listeners match the HH field that
        // getDateformatte builds.
        timePicker_from.setIs24HourView(true);
        timePicker_to.setIs24HourView(true);

        timePicker_to.setVisibility(View.VISIBLE);
        timePicker_from.setVisibility(View.VISIBLE);

        Calendar mcurrentTime = Calendar.getInstance();

        Calendar calendar3 = Calendar.getInstance();
        int min = calendar3.get(Calendar.MINUTE);
        int hour = calendar3.get(Calendar.HOUR_OF_DAY);

        // Start time defaults to five minutes from now
        if (min >= 55) {
            if (min == 55) {
                if (hour == 23) {
                    timePicker_from.setCurrentMinute(0);
                    timePicker_from.setCurrentHour(0);
                } else {
                    if (min == 55) {
                        timePicker_from.setCurrentMinute(0);
                        timePicker_from.setCurrentHour(hour + 1);
                    } else {
                        timePicker_from.setCurrentMinute(min - 55);
                        timePicker_from.setCurrentHour(calendar3.get(Calendar.HOUR_OF_DAY) + 1);
                    }

                }
            } else {
                timePicker_from.setCurrentMinute(min - 55);
                timePicker_from.setCurrentHour(calendar3.get(Calendar.HOUR_OF_DAY) + 1);
            }
        } else {
            timePicker_from.setCurrentMinute(calendar3.get(Calendar.MINUTE) + 5);
        }

        // End time defaults to ten minutes from now
        if (min >= 50) {
            if (min == 50) {
                if (hour == 23) {
                    timePicker_to.setCurrentMinute(0);
                    timePicker_to.setCurrentHour(0);
                } else {
                    if (min == 50) {
                        timePicker_to.setCurrentMinute(0);
                        timePicker_to.setCurrentHour(hour + 1);
                    } else {
                        timePicker_to.setCurrentMinute(min - 50);
                        timePicker_to.setCurrentHour(calendar3.get(Calendar.HOUR_OF_DAY) + 1);
                    }
                }
            } else {
                timePicker_to.setCurrentMinute(min - 50);
                timePicker_to.setCurrentHour(calendar3.get(Calendar.HOUR_OF_DAY) + 1);
            }
        } else {
            timePicker_to.setCurrentMinute(calendar3.get(Calendar.MINUTE) + 10);
        }

        // Each change replaces the intialteValue default with a fresh HH:mm:ss string, so the
        // value posted is whatever the picker last reported.
        timePicker_from.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                strFromTime = getDateformatte(hourOfDay, minute);
                display("strFromTime" + strFromTime);
            }
        });


        timePicker_to.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                strToTime = getDateformatte(hourOfDay, minute);

                display("strToTime " + strToTime);
            }
        });


        // Must run before the checks below, because it fills strFromTime, strToTime and both date
        // strings that those checks and the JSON body read.
        intialteValue();

        // Connectivity is sampled here; getDateFrom samples it again on every resume.
        mBoolHasConnection = NetworkConnection.hasNetworkConnection(ScheduleActivity.this);
        submit();
    }

    /** Runs at start (it then asks for the end date) and again once the end date is picked. */
    private void submit() {
        // Stops with a toast only when the user, load, area, times and on-activity are all blank,
        // and then either strOfftimeActivity is null or it and the remaining fields are blank too.
        if ((strUsr == null || strUsr.isEmpty()) && (strLoadId == null || strLoadId.isEmpty()) &&
                (strArea == null || strArea.isEmpty()) && (strToTime == null || strToTime.isEmpty()) &&
                (strOntimeActivity == null || strOntimeActivity.isEmpty()) &&
                (strFromTime == null || strFromTime.isEmpty())) {

            if (strOfftimeActivity == null) {

                Toast.makeText(getApplicationContext(), "Please select end time !", Toast.LENGTH_LONG).show();

                return;

            } else if (strOfftimeActivity.isEmpty()
                    && (strAdmin == null || strAdmin.isEmpty())
                    && (strProductNo == null || strProductNo.isEmpty())
                    && (strDateFromdate == null || strDateFromdate.isEmpty())
                    && (strDateTodate == null || strDateTodate.isEmpty())) {

                Toast.makeText(getApplicationContext(), "Please select end time !", Toast.LENGTH_LONG).show();

                return;
            }
        }

        // Without isToDate set, the user is asked for an end date and time and nothing is sent.
        if (isToDate) {

            if (strLoadId == null || strLoadId.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please select a load !", Toast.LENGTH_LONG).show();
                return;
            }

            // Uses the picker times with mStrCurrentDate/mStrCurrentDate2, the same values that go
            // into "ontime"/"offtime" and "ondate"/"offdate".
            boolean result = isValideTimes(strFromTime, strToTime, mStrCurrentDate, mStrCurrentDate2);

            if (result) {


                // Key names are the ones the insert endpoint receives; "schedulestatus" is always
                // "S" here.
                JSONObject object = new JSONObject();


                try {

                    object.put("userid", strUsr);
                    object.put("loadtype", strLoadId);
                    object.put("area", strArea);
                    object.put("ontime", strFromTime);
                    object.put("ontime_activity", strOntimeActivity);
                    object.put("offtime", strToTime);
                    object.put("offtime_activity", strOfftimeActivity);

                    object.put("createdby", strAdmin);
                    object.put("productNumber", strProductNo);

                    object.put("ondate", mStrCurrentDate);
                    object.put("offdate", mStrCurrentDate2);
                    object.put("schedulestatus", "S");

                    isToDate = false;
                    sendObjectToServer(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                Toast.makeText(getApplicationContext(), "Please enter valid time !", Toast.LENGTH_LONG).show();


            }

        } else {
            Toast.makeText(getApplicationContext(), "Please select end date and time !", Toast.LENGTH_LONG).show();


        }

    }


    /**
     * Parses one fixed string with the pattern "dd-M-yyyy", where the single M still accepts a
     * two-digit month when parsing. If the parse throws, d1 stays null and the returned list holds
     * a null entry.
     */
    private ArrayList<Date> getHolidays() {
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy");
        String h1 = "06-05-2019";
        Date d1 = null;
        try {
            d1 = format.parse(h1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ArrayList<Date> dates = new ArrayList();
        dates.add(d1);
        return dates;
    }

    /**
     * Joins each date and time with a space, parses both as "dd-MM-yyyy HH:mm:ss", and requires
     * both results to be strictly after the current instant and the end strictly after the start.
     * Example for a future date: start "10:05:17" and end "10:10:17" give true, while an end equal
     * to the start gives false because after() is strict.
     */
    private boolean isValideTimes(String strFromTime, String strToTime, String strFromdate, String strDateTodate) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The current instant is captured here, before parsing, and used as "now" in every
        // comparison below.
        Calendar calendar2 = Calendar.getInstance();


        String dateInString = strFromdate + " " + strFromTime;


        String dateInString2 = strDateTodate + " " + strToTime;
        Date formatedDate1 = null;
        Calendar calendar1 = null;
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing; if a string still fails to parse, its Calendar stays null and the getTime call
        // below throws.
        try {
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatedDate1 = formatter1.parse(dateInString);
            calendar1 = Calendar.getInstance();
            calendar1.setTime(formatedDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date formatedDate2 = null;
        Calendar calendar3 = null;
        try {
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatedDate2 = formatter2.parse(dateInString2);
            calendar3 = Calendar.getInstance();
            calendar3.setTime(formatedDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Both start and end must lie in the future, and end must follow start
        Date dateTimeCurr = calendar2.getTime();
        Date stConvertedDate = calendar3.getTime();
        Date dateTimeFrom = calendar1.getTime();
        if (stConvertedDate.after(dateTimeCurr)) {

            if (dateTimeFrom.after(dateTimeCurr)) {

                if (stConvertedDate.after(dateTimeFrom)) {

                    return true;
                } else {
                    return false;

                }
            } else {
                return false;

            }

        } else {

            return false;
        }

    }

    /**
     * Builds an "HH:mm:ss"-shaped string: hour and minute are zero-padded when they are 9 or less,
     * e.g. (9, 5) gives "09:05:" followed by the seconds part.
     */
    private String getDateformatte(int hourOfDay, int minute) {
        long unixTime = System.currentTimeMillis() / 1000L;

        String currentTime = String.valueOf(unixTime);
        // Takes the first two characters of the epoch-seconds text and parses them as an int, so
        // the seconds part is always two digits with no padding needed.
        String substring = currentTime.substring(0, 2);

        int i = Integer.parseInt(substring);

        String strDate = "";
        if (hourOfDay <= 9) {
            strDate = "0" + hourOfDay + ":";
        } else {
            strDate = "" + hourOfDay + ":";

        }

        if (minute <= 9) {
            strDate = strDate + "0" + minute+":";
        } else {
            strDate = strDate + minute+":";

        }

        // Seconds are taken from the first two digits of the current epoch seconds
        strDate = strDate + i;

        return strDate;

    }

    /**
     * Shows the JSON text of a schedule in an untitled-body alert whose single OK button only
     * dismisses it.
     */
    private void getShowDilogue(JSONObject object) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Confirmation!");

        alertDialog.setMessage(object.toString());
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    /**
     * Seeds defaults: the from time is now plus five minutes and the to time is now plus ten
     * minutes, both as HH:mm:ss, and every date string takes the date of the plus-five moment.
     */
    private void intialteValue() {


        Date d1 = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        Date d2 = new Date(System.currentTimeMillis() - 1000);
        Date d3 = new Date(System.currentTimeMillis() + 1000);
        Date d4 = new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);

        Calendar calen = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // Offsets applied to two separate calendars; cal (plus ten) supplies strToTime and calen
        // (plus five) supplies strFromTime and the dates.
        cal.add(Calendar.MINUTE, 10);
        calen.add(Calendar.MINUTE, 5);

        SimpleDateFormat objSDFTime = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat objSDF = new SimpleDateFormat("dd-MM-yyyy");
        strDateFromdate = objSDF.format(calen.getTime());
        strDateTodate = objSDF.format(cal.getTime());

        String[] split = null;

        split = strDateFromdate.split("-");

        // strDateTodate was first formatted from the plus-ten calendar but is replaced here, so
        // start and end dates always begin equal.
        strDateTodate = strDateFromdate;
        mStrCurrentDate = strDateFromdate;
        mStrCurrentDate2 = strDateFromdate;

        strToTime = objSDFTime.format(cal.getTime());
        strFromTime = objSDFTime.format(calen.getTime());


    }

    /**
     * Posts the schedule JSON to the base URL plus "insert-shedule-time" behind a progress dialog.
     * Both callbacks dismiss the dialog; a success then calls onBackPressed, which leaves this
     * screen and opens ScheduleTimers, while an error closes the dialog and shows a toast.
     */
    private void sendObjectToServer(JSONObject object) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        progressDialog.show();
        String url = Utils.strBaseURL + "insert-shedule-time";


        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The response body is not inspected; any successful HTTP reply counts as
                        // saved.
                        onBackPressed();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Schedule not saved, try again", Toast.LENGTH_LONG).show();


                    }
                }

        ) {


            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return object == null ? null : object.toString().getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", object.toString(), "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so it matches what getBody produces.
                return "application/json; charset=utf-8";
            }
        };

        // Queued on the app-wide request queue; Volley delivers the listeners on the main thread,
        // so they may touch dialogs and navigation.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    private void getAllRoomsData() {
        final DatabaseHelper db = new DatabaseHelper(this);
    }


    /**
     * Runs the fetch only if a connection is present; otherwise it toasts,
     * and any exception while setting up the request is swallowed.
     */
    private void getDateFrom() {

        mBoolHasConnection = NetworkConnection.hasNetworkConnection(ScheduleActivity.this);
        if (mBoolHasConnection) {

            try {
                getDataFromSrvece();

            } catch (Exception e) {
            }


        } else {

            Toast.makeText(this, "No internet... " + " try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * GETs "panel-slave-records" with the stored user id as the query. The reply must be an object
     * with a "productno" string and a "result" object, which is handed to prepareListData. The
     * progress dialog is dismissed on success, on a parse failure and on a network error; the
     * isShowing checks make a second dismissal after prepareListData harmless.
     */
    private void getDataFromSrvece() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        progressDialog.show();

        // strUsr is refreshed from preferences on every fetch and later posted as "userid"; a
        // missing key yields an empty string.
        strUsr = shared.getString("UserId", "");
        productno = shared.getString("productNumber", "");

        String BASEURL = Utils.strBaseURL;

        // The user id is appended as-is, without URL encoding.
        String strUri = "?userid=" + strUsr;

        String url_all_areas = BASEURL + "panel-slave-records" + strUri;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                url_all_areas,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            JSONObject object = new JSONObject(response);

                            // Overwrites the preference value just read, so the spinner picks up
                            // the server's product number.
                            productno = object.getString("productno");

                            JSONObject result = object.getJSONObject("result");


                            prepareListData(result, productno, progressDialog);

                            if (progressDialog != null && progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            if (progressDialog != null && progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }

                            e.printStackTrace();
                        }

                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing()) {

                            progressDialog.dismiss();
                        }

                        // The error message from Volley is shown as a short toast after the dialog
                        // closes.
                        ScheduleActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ScheduleActivity.this, "error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

        );

        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Expects "result" to hold keys "1".."n", where n is its key count, each mapping to an array
     * of load records. It builds one Item per record and groups them by zero-based area index,
     * collecting one area name per group. An empty result only toasts and returns, leaving the
     * caller to close the dialog.
     */
    private void prepareListData(JSONObject result, String productnumber, ProgressDialog progressDialog) {

        ArrayList<String> list = new ArrayList<>();
        ArrayList<Item> arrayList = new ArrayList<>();

        try {

            if (result.length() == 0) {
                Toast.makeText(getApplicationContext(), "No data to display", Toast.LENGTH_LONG).show();

                return;
            }


            // Loads grouped by area index
            HashMap<Integer, ArrayList<Item>> _listDataChild = new HashMap<Integer, ArrayList<Item>>();
            int i = 0;

            i = 0;
            // i is incremented before use, so keys run from 1 to n; a missing key such as "3" in a
            // three-key object without it throws a JSONException handled below.
            while (i < result.length()) {
                i++;
                String area = null;
                JSONArray jsonArray = result.getJSONArray(String.valueOf(i));

                arrayList = new ArrayList<>();

                for (int j = 0; j < jsonArray.length(); j++) {
                    final Item listLoadsAreaModel = new Item();

                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // Every listed field must exist in each record, since getString throws when a
                    // key is absent and the whole parse stops.
                    listLoadsAreaModel.setName(jsonObject.getString("area"));
                    listLoadsAreaModel.setLastStatusValue(jsonObject.getString("lastStatusValue"));
                    listLoadsAreaModel.setId(jsonObject.getString("feedId"));
                    listLoadsAreaModel.setLoadType(jsonObject.getString("loadType"));
                    listLoadsAreaModel.setProductType(jsonObject.getString("productType"));
                    listLoadsAreaModel.setProductno(jsonObject.getString("productNumber"));
                    listLoadsAreaModel.setLoadTypeId(jsonObject.getString("loadTypeId"));


                    // The group is labelled by the area of its last record; an empty array leaves
                    // a null label in the list.
                    area = jsonObject.getString("area");

                    arrayList.add(listLoadsAreaModel);

                }

                list.add(area);
                _listDataChild.put(i - 1, arrayList);

            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            area_spinner.setAdapter(adapter);
            area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> loadTypes = new ArrayList<>();
                    for (Item item : _listDataChild.get(position)) loadTypes.add(item.getLoadType());
                    setDataToLoadSpinner(loadTypes, position, _listDataChild.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (JSONException e) {
            // On a parse error the dialog is closed here, and the check after the catch closes it
            // again only if it is still showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            e.printStackTrace();

        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Binds loadType labels to the load spinner, and on each selection copies that position's Item
     * into the schedule fields. loadType and arrayList must be index-aligned and of equal length,
     * since the same position indexes both.
     */
    private void setDataToLoadSpinner(final ArrayList<String> loadType, int position, final ArrayList<Item> arrayList) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, loadType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        load_spinner.setAdapter(adapter);
        load_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // strProductNo takes productno as it stands when the user picks, so a later fetch
                // changes what the next selection posts.
                strLoadId = arrayList.get(position).getLoadTypeId();
                strProductNo = productno;


                strArea = arrayList.get(position).getName();

                // The feed id gains "H" for the on activity and "L" for the off activity; feed id
                // "12" gives "12H" and "12L".
                strOntimeActivity = arrayList.get(position).getId() + "H";
                strOfftimeActivity = arrayList.get(position).getId() + "L";
                // createdby is always "ADMIN" once a load has been selected.
                strAdmin = "ADMIN";


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }


    /**
     * Stores the picked start date as day-month-year with the day unpadded and the month padded to
     * two digits; DatePicker months are zero-based, so index 4 becomes "05" and index 11 becomes
     * "12".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // A fresh DatePicker is created on every pick and initialised to the chosen date; the
            // string above is what gets posted.
            mDatePicker = new DatePicker(ScheduleActivity.this);
            int selectedMonth1 = selectedMonth + 1;
            int length = String.valueOf(selectedMonth1).length();
            if (length == 2) {
                mStrCurrentDate = (selectedDay) + "-" + (selectedMonth1) + "-" + selectedYear;

            } else {
                mStrCurrentDate = (selectedDay) + "-0" + (selectedMonth1) + "-" + selectedYear;

            }


            mDatePicker.init(selectedYear, selectedMonth, selectedDay, null);
            // The date is already stored before this check, so going offline here only adds a
            // toast.
            boolean hasNetworkConnection = NetworkConnection.hasNetworkConnection(ScheduleActivity.this);
            if (!hasNetworkConnection) {
                Toast.makeText(ScheduleActivity.this, "Internet connection failed", Toast.LENGTH_SHORT).show();

                return;

            } else {
                if (!callAsync) {
                    callAsync = true;
                }
            }


        }
    };

    /**
     * Same formatting as datePickerListener, but writes the end date used as "offdate" and as the
     * end of the validation.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mDatePicker2 = new DatePicker(ScheduleActivity.this);

            int selectedMonth1 = selectedMonth + 1;
            int length = String.valueOf(selectedMonth1).length();
            if (length == 2) {
                mStrCurrentDate2 = (selectedDay) + "-" + (selectedMonth1) + "-" + selectedYear;

            } else {
                mStrCurrentDate2 = (selectedDay) + "-0" + (selectedMonth1) + "-" + selectedYear;

            }


            mDatePicker2.init(selectedYear, selectedMonth, selectedDay, null);
            boolean hasNetworkConnection = NetworkConnection.hasNetworkConnection(ScheduleActivity.this);
            if (!hasNetworkConnection) {
                Toast.makeText(ScheduleActivity.this, "Internet connection failed", Toast.LENGTH_SHORT).show();

                return;

            } else {
                if (!callAsync) {
                    callAsync = true;
                }
            }
            isToDate = true;
            submit();

        }
    };


    @Override
    protected void onResume() {
        // Triggers a fresh server fetch each time the screen returns to the foreground, and also
        // when the panel menu icon is tapped.
        super.onResume();
        getDateFrom();
    }

    @Override
    public void onBackPressed() {
       // The superclass call finishes this activity, and ScheduleTimers is then started; a
       // successful post goes through this same path.
       super.onBackPressed();

        startActivity(new Intent(ScheduleActivity.this, ScheduleTimers.class));


    }

    /**
     * Returns year-month-day with no zero padding; with a zero-based month of 2 and day 7 the
     * middle and last parts are "3" and "7".
     */
    public String currentDate() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int monthOfYear = (calendar.get(Calendar.MONTH) + 1);
        String date = calendar.get(Calendar.YEAR) + "-" + (monthOfYear) + "-" + calendar.get(Calendar.DAY_OF_MONTH);


        return date;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the first inflated item is recoloured; its icon is greyed unless the
        // "isOnlinePannel" preference is true.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);

        MenuItem aven_icon_id = menu.getItem(0);
        Drawable d1 = aven_icon_id.getIcon();
        boolean isOnlineMode = shared.getBoolean("isOnlinePannel", false);


        // Grey out the panel icon when offline
        if (!isOnlineMode) {
            // mutate() gives this item its own drawable state, so the tint does not spread to
            // other users of the same icon resource.
            d1.mutate();
            d1.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);
        } else {
            d1.clearColorFilter();
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.aven_icon_id:
                // Calls onResume directly to repeat the server fetch without leaving the screen.
                onResume();

                return true;
            case R.id.item2:
                Toast.makeText(getApplicationContext(), "Item 2 Selected", Toast.LENGTH_LONG).show();
                return true;
            case R.id.item3:
                Toast.makeText(getApplicationContext(), "Item 3 Selected", Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    @Deprecated
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Builds the start-date or end-date dialog for the given id, both opening on today. An
        // unknown id returns null.
        Dialog retDialog = null;
        final Calendar c = Calendar.getInstance();

        switch (id) {
            case DATE_DIALOG_ID:
                retDialog = new DatePickerDialog(this, datePickerListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // Past dates cannot be picked
                try {


                    // The min-date call runs only when DatePickerDialog declares a field named
                    // "mDatePicker"; if none is found, or reflection throws, past days stay
                    // selectable and the dialog is still returned.
                    Field f[] = retDialog.getClass().getDeclaredFields();


                    for (Field field : f) {
                        if (field.getName().equals("mDatePicker")) {
                            field.setAccessible(true);


                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                c.add(Calendar.DAY_OF_MONTH, 0);

                                ((DatePickerDialog) retDialog).getDatePicker().setMinDate(c.getTimeInMillis());
                            } else {
                                ((DatePickerDialog) retDialog).getDatePicker().setMinDate(c.getTimeInMillis());

                            }
                        }
                    }
                } catch (Exception e) {
                }

                break;

            case DATE_DIALOG_ID2:
                retDialog = new DatePickerDialog(this, datePickerListener2,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                try {


                    // Same lookup for the end-date dialog, so both dialogs share one minimum of
                    // the current moment.
                    Field f[] = retDialog.getClass().getDeclaredFields();


                    for (Field field : f) {
                        if (field.getName().equals("mDatePicker")) {
                            field.setAccessible(true);


                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                c.add(Calendar.DAY_OF_MONTH, 0);

                                ((DatePickerDialog) retDialog).getDatePicker().setMinDate(c.getTimeInMillis());
                            } else {
                                ((DatePickerDialog) retDialog).getDatePicker().setMinDate(c.getTimeInMillis());

                            }
                        }
                    }
                } catch (Exception e) {
                }

                break;

        }
        return retDialog;
    }

    /**
     * Empty body, so the time-change messages built by the picker listeners are discarded.
     */
    private void display(String s) {
    }

}
