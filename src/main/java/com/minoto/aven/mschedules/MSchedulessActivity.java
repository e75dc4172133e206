/*
 * Builds on/off schedules for loads and posts them to a server. Rooms and loads from
 * DatabaseHelper fill a RecyclerView through SectionedExpandableLayoutHelper, which is rebuilt
 * after a 500 ms delay on resume, on check changes and on status replies. Static picker fragments
 * write times into txt_fromdatetime and txt_todatetime in the format selectType demands: a full
 * date and time for "SINGLE", or a time reused for each calendar-picked date for "MULTI". Submit
 * validates those texts, builds one JSON entry per load (and per date), sends it with Retrofit and
 * opens ScheduleTimers on HTTP 200. With Utils.isOnline at 1, tapping a load sends a toggle
 * request to the device address and stores the returned status.
 */
package com.minoto.aven.mschedules;

import com.minoto.aven.allroomssensors.Section;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.DataModel;
import com.minoto.aven.allroomssensors.Item;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.DateInputMask;
import com.minoto.aven.R;
import com.minoto.aven.TimeInputMask;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;
import com.minoto.aven.schedules.ScheduleTimers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the listener interfaces whose methods below handle row taps, section expansion and
 * row check changes; it passes itself as those listeners when it creates
 * SectionedExpandableLayoutHelper.
 */
public class MSchedulessActivity extends BaseActivity implements ItemClickListener, ControllingClass.OnControlResponce, CheckListeener {
    private MqttAndroidClient client;
    private MqttConnectOptions options;
    private ControllingClass.OnControlResponce onControlResponce;
    private Handler handler;
    private String responceMqttStr;
    private Runnable runnable;
    private DatabaseHelper databaseHelper;
    private ControllingClass control;
    RecyclerView mRecyclerView;
    private SharedPreferences shared;
    /**
     * Expansion state: starts from the "expandede" intent extra (0 when absent) and is overwritten
     * whenever a section reports expansion through itemClicked(Section, int).
     */
    private int isexpandedd;
    /**
     * Filled from the "loadtype" extra in onResume, but each rebuild runnable assigns "ALL" before
     * its branch, so the rows come from getRoomDataAll2.
     */
    private String strLoadType;
    private ImageView fan, fanUpArrw, fanDownArrw;
    private SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    /**
     * Mirrors the repeat checkbox; at submit it selects schedule_status "R" when true and "G" when
     * false.
     */
    private boolean isGeyserClicked, isAdded, mBoolHasConnection, isRepeatCheck;
    private TextView tv_level;
    /**
     * Tag of the last tapped row view, read as an int in itemClicked.
     */
    private int tagPosition;
    ProgressBar VerticalProgressBar;
    /**
     * Set true for five minutes by setTimer, and on row taps when the "isOnlinePannel" preference
     * is false.
     */
    boolean isRunning;
    private String TAG = MSchedulessActivity.class.getSimpleName();
    private String isPopupFeedId;
    private boolean isPopupDispalyed;
    private Item itemGyeser;
    ScrollView scroll;
    private JSONObject newJsonObjectMain;
    private String productno;
    private TextView txt_select_cust;
    private ProgressDialog mProgressDialog;
    /**
     * Static so the static picker fragments can read it; holds "SINGLE" or "MULTI" and decides
     * both the picker sequence and the text length submission expects (19 or 8 characters).
     */
    private static String selectType;
    /**
     * Dates picked in the calendar dialog; null until its Ok is pressed once, and MULTI submission
     * is refused while it is null or empty.
     */
    private List<Date> datesList;
    TextView tvPersentSpeee;

    /**
     * Static because the nested DialogFragment classes hold no reference to the activity; their
     * text is the exact on and off value that submission parses.
     */
    public static TextView txt_fromdatetime, txt_todatetime;

    /**
     * Wires the list, the mode radios, the fields that open the pickers and the submit button; the
     * rows themselves are filled later, when onResume triggers a rebuild.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedelss);

        handler = new Handler();
        newJsonObjectMain = new JSONObject();
        // Preferences named after the package; the same file supplies "UserId", "productNumber",
        // "ip_address" and "isOnlinePannel", and receives the "fromDevice" flag written on
        // leaving.
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create schedule..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // The toolbar arrow goes through onBackPressed, so it also sets "fromDevice" and opens
        // ScheduleTimers.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scroll = (ScrollView) findViewById(R.id.scroll);
        scroll.scrollTo(0, 0);
        databaseHelper = new DatabaseHelper(this);
        databaseHelper.clearAllSstaus("false");
        Intent intent = getIntent();
        if (intent != null) {
            isexpandedd = intent.getIntExtra("expandede", 0);
            intent.getBooleanExtra("isback", false);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Captured once here; the submit path calls hasNetworkConnection again just before
        // sending.
        mBoolHasConnection = NetworkConnection.hasNetworkConnection(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(MSchedulessActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Nothing has been laid out yet, so this reports RecyclerView.NO_POSITION (-1); every
        // rebuild scrolls to whatever Utils.loadPosition holds at that time.
        Utils.loadPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int ydy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dyDiff compares this scroll step with the previous one; for example a dy of 10
                // followed by 45 gives 35, which passes the 30 threshold of the top check while
                // the user is dragging (scroll state 1).
                int dyDiff = dy - ydy;
                ydy = dy;
                boolean topBounce = (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && recyclerView.getScrollState() == 1 && dyDiff > 30);
                if (topBounce) return;
                boolean bottomBounce = (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getChildCount() - 1 && recyclerView.getScrollState() == 1 && dyDiff < -30);
                if (bottomBounce) ;
            }
        });

        CheckBox cbxselectall = (CheckBox) findViewById(R.id.cbx_select_all);
        cbxselectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is touching the box, so check changes made
                // from code do not reach the database.
                if (!buttonView.isPressed()) {
                    return;
                }

                if (isChecked) {
                    // Passes the new state to DatabaseHelper.updateisCheck, then rebuilds the list
                    // so the row boxes are redrawn from the database.
                    databaseHelper.updateisCheck("true");

                } else {
                    databaseHelper.updateisCheck("false");
                }

                getRowsAndSetView3();
            }
        });


        txt_fromdatetime = (TextView) findViewById(R.id.txt_fromdatetime);
        txt_todatetime = (TextView) findViewById(R.id.txt_todatetime);
        txt_select_cust = (TextView) findViewById(R.id.txt_select_cust);


        // Defaults: start is now plus 5 minutes and end is now plus 10, e.g. at 14:03:20 they
        // become 14:08:20 and 14:13:20, so the defaults pass the 5-minute gap check.
        final String cDate = getCurrentDate();
        final String cTime = getCurrentSTime();
        final String cETime = getCurrentETime();

        // "dd-MM-yyyy HH:mm:ss" text is 10 + 1 + 8 = 19 characters, the exact length SINGLE
        // submission demands.
        txt_fromdatetime.setText(cDate + " " + cTime);
        txt_todatetime.setText(cDate + " " + cETime);

        RadioButton radio_btn_single = (RadioButton) findViewById(R.id.rdo_single);
        RadioButton radio_btn_multi = (RadioButton) findViewById(R.id.rdo_multi);
        final CardView card_cust = (CardView) findViewById(R.id.card_cust);
        final CardView card_repeat = (CardView) findViewById(R.id.card_repeat);

        card_repeat.setVisibility(View.VISIBLE);
        card_cust.setVisibility(View.GONE);

        radio_btn_single.setChecked(true);
        // Matches the radio button checked above; the field is static and would otherwise keep the
        // mode from an earlier instance of this screen.
        selectType = "SINGLE";

        radio_btn_single.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                // Switching to SINGLE shows the repeat card, hides the date card and restores full
                // date-time defaults, because time-only texts left by MULTI would fail the
                // 19-character check.
                if (isChecked) {

                    selectType = "SINGLE";

                    card_repeat.setVisibility(View.VISIBLE);
                    card_cust.setVisibility(View.GONE);

                    txt_fromdatetime.setText(getCurrentDate() + " " + getCurrentSTime());
                    txt_todatetime.setText(getCurrentDate() + " " + getCurrentETime());
                }
            }
        });
        radio_btn_multi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                // Switching to MULTI swaps the cards and puts time-only defaults (8 characters) in
                // both fields, the format the MULTI branch expects; the days come from the
                // calendar dialog instead.
                selectType = "MULTI";

                card_repeat.setVisibility(View.GONE);
                card_cust.setVisibility(View.VISIBLE);

                txt_fromdatetime.setText(getCurrentSTime());
                txt_todatetime.setText(getCurrentETime());
            }
        });

        txt_fromdatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In SINGLE both dialogs open; the date dialog, shown second, sits on top and is
                // answered first. It replaces the text with the date, then the time dialog appends
                // " HH:mm:59", giving 19 characters. If the date dialog is cancelled, the time is
                // appended to the old full value and the 28-character result fails submission.
                showTruitonTimePickerDialog(view, 0);
                if (selectType.equals("SINGLE")) {
                    showTruitonDatePickerDialog(view, 0);
                }

            }
        });
        txt_todatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence for the end field, through TimePickerFragment2 and
                // DatePickerFragment2, which write txt_todatetime.
                showTruitonTimePickerDialog(view, 1);
                if (selectType.equals("SINGLE")) {
                    showTruitonDatePickerDialog(view, 1);
                }
            }
        });

        txt_select_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the calendar dialog; its Ok replaces datesList.
                OpenMultoselectDatePicket();
            }
        });

        // These masked inputs get the same defaults, but submission reads txt_fromdatetime and
        // txt_todatetime, not these fields.
        EditText ettv_from_date = (EditText) findViewById(R.id.select_s_date);
        ettv_from_date.setText(cDate);
        DateInputMask dateInputMask = new DateInputMask(ettv_from_date);

        EditText ettv_to_date = (EditText) findViewById(R.id.select_e_date);
        ettv_to_date.setText(cDate);
        DateInputMask dateInputMask1 = new DateInputMask(ettv_to_date);

        EditText ettv_from_time = (EditText) findViewById(R.id.et_sellect_s_time);
        ettv_from_time.setText(cTime);
        TimeInputMask timeMask = new TimeInputMask(ettv_from_time);

        EditText ettv_to_time = (EditText) findViewById(R.id.et_sellect_e_time);
        ettv_to_time.setText(cETime);
        TimeInputMask timeMask1 = new TimeInputMask(ettv_to_time);


        final Button btn_submit = (Button) findViewById(R.id.btn_submit);
        CheckBox cbx_repeat = (CheckBox) findViewById(R.id.cbx_repeat);
        // Starts unchecked to match isRepeatCheck's default of false.
        cbx_repeat.setChecked(false);
        cbx_repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {

                    isRepeatCheck = true;

                } else {

                    isRepeatCheck = false;

                }
            }
        });


        // The work runs in two 500 ms-delayed steps on the main thread: the first reads and
        // validates, the second sends; pd covers the screen meanwhile.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancelable, so only the code paths below or the 30-second fallback at the
                // end of this handler dismiss it.
                final ProgressDialog pd = new ProgressDialog(MSchedulessActivity.this);
                pd.setMessage("loading");
                pd.setCancelable(false);
                pd.show();


                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The rows DatabaseHelper.getSchedulesList returns are the loads to
                        // schedule; an empty list stops here with a toast.
                        final List<DataModel> objs_after = databaseHelper.getSchedulesList();

                        if (objs_after.size() == 0) {
                            Toast.makeText(MSchedulessActivity.this, "select loads!", Toast.LENGTH_SHORT).show();
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            return;
                        }

                        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        // Missing preferences yield "", which is sent as is.
                        final String productnumber = sharedPreferences.getString("productNumber", "");
                        final String userId = sharedPreferences.getString("UserId", "");

                        String date = txt_fromdatetime.getText().toString();
                        String endDate = txt_todatetime.getText().toString();
                        final JSONObject jsonObject = new JSONObject();

                        // The SINGLE path checks, in order: both texts non-empty, both exactly 19
                        // characters, at least 5 minutes apart, then both in the future with off
                        // after on.
                        if (selectType.equals("SINGLE")) {
                            if (date.isEmpty() || endDate.isEmpty()) {
                                Toast.makeText(MSchedulessActivity.this, " select date and time", Toast.LENGTH_SHORT).show();
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                return;
                            }

                            if (!((date.length() == 19) && (endDate.length() == 19))) {
                                Toast.makeText(MSchedulessActivity.this, "select date and time", Toast.LENGTH_SHORT).show();
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                return;
                            }


                            // Evaluated before the gap check but reported after it, so a too-short
                            // gap shows the dialog even when the times are also in the past.
                            boolean isValidtimes = isValideTimes2(
                                    date, endDate);


                            // For example on 10:00:59 and off 10:03:59 give 3 minutes, so the
                            // dialog asks for a 5-minute gap.
                            boolean is5min = is5Minuites(date, endDate);

                            if (!is5min) {
                                Utils.showMessageDialog("Please keep 5 mins difference between on and off", MSchedulessActivity.this);
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                return;
                            }


                            if (!isValidtimes) {
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                Toast.makeText(MSchedulessActivity.this, "Please enter valid inputs!", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            JSONArray array = new JSONArray();

                            // One object per load, all sharing the same on and off text. A load
                            // whose type id fails Integer.parseInt is left out and pd is
                            // dismissed, yet the loop and the request continue with the remaining
                            // loads.
                            for (int i = 0; i < objs_after.size(); i++) {
                                DataModel dsDataModel = objs_after.get(i);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("ontime_activity", dsDataModel.getFeedId());
                                    object.put("loadtype", Integer.parseInt(dsDataModel.getLoadTypeId()));
                                    object.put("area", dsDataModel.getArea());
                                    object.put("on_time", date);
                                    object.put("off_time", endDate);
                                    array.put(object);

                                } catch (Exception e) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                            }

                            // The envelope holds the entry array plus userid and created_by (both
                            // the stored UserId), schedule_status and product_number.
                            try {
                                jsonObject.put("obj", array);
                                jsonObject.put("userid", userId);

                                if (isRepeatCheck) {
                                    jsonObject.put("schedule_status", "R");
                                } else {
                                    jsonObject.put("schedule_status", "G");
                                }

                                jsonObject.put("created_by", userId);
                                jsonObject.put("product_number", productnumber);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }

                        } else if (selectType.equals("MULTI")) {

                            if (date.isEmpty() || endDate.isEmpty()) {
                                Toast.makeText(MSchedulessActivity.this, " select date and time", Toast.LENGTH_SHORT).show();
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                return;
                            }

                            // MULTI texts are "HH:mm:ss" only, exactly 8 characters, because the
                            // day comes from each selected date.
                            if (!((date.length() == 8) && (endDate.length() == 8))) {
                                Toast.makeText(MSchedulessActivity.this, " select date and time", Toast.LENGTH_SHORT).show();
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                return;
                            }

                            // datesList stays null until the calendar dialog's Ok has been
                            // pressed.
                            if (datesList == null) {
                                Toast.makeText(MSchedulessActivity.this, "Please select dates!", Toast.LENGTH_SHORT).show();
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                return;
                            }
                            if (datesList.size() == 0) {
                                Toast.makeText(MSchedulessActivity.this, "Please select dates!", Toast.LENGTH_SHORT).show();
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                return;
                            }


                            // Times only: isValideTimes3 rejects equal or unparseable values, and
                            // is5minsDiff needs off at least 5 minutes after on within one day, so
                            // 22:00:59 to 06:00:59 is refused with the gap dialog.
                            boolean isValidtimes = isValideTimes3(date.trim(), endDate.trim());


                            boolean is5mins = is5minsDiff(date.trim(), endDate.trim());
                            if (!is5mins) {
                                Utils.showMessageDialog("Please keep 5 mins difference between on and off", MSchedulessActivity.this);
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                return;
                            }


                            if (!isValidtimes) {
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                Toast.makeText(MSchedulessActivity.this, "Please enter valid inputs!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            JSONArray array = new JSONArray();

                            // one entry per load and per selected date
                            for (int i = 0; i < objs_after.size(); i++) {
                                DataModel dsDataModel = objs_after.get(i);
                                if (datesList == null || datesList.size() == 0) {
                                    Toast.makeText(MSchedulessActivity.this, "Please select dates!", Toast.LENGTH_SHORT).show();
                                    if (pd != null) {
                                        if (pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                    }
                                    return;
                                }

                                // Each entry prefixes the selected day, formatted dd-MM-yyyy, to
                                // both times; 2 loads and 3 dates give 6 entries, each with a
                                // 19-character on_time in the same layout as SINGLE.
                                for (int j = 0; j < datesList.size(); j++) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("ontime_activity", dsDataModel.getFeedId());
                                        object.put("loadtype", Integer.parseInt(dsDataModel.getLoadTypeId()));
                                        object.put("area", dsDataModel.getArea());
                                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                        String datess = formatter.format(datesList.get(j));
                                        object.put("on_time", datess + " " + date);
                                        object.put("off_time", datess + " " + endDate);
                                        array.put(object);
                                    } catch (Exception e) {
                                        if (pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                    }

                                }
                            }


                            try {
                                jsonObject.put("obj", array);

                                jsonObject.put("userid", userId);

                                if (isRepeatCheck) {
                                    jsonObject.put("schedule_status", "R");
                                } else {
                                    jsonObject.put("schedule_status", "G");
                                }

                                jsonObject.put("created_by", userId);
                                jsonObject.put("product_number", productnumber);
                            } catch (Exception e) {
                            }
                        }
                        // Connectivity is checked after the JSON is built; without it pd closes
                        // and nothing is sent.
                        if (!NetworkConnection.hasNetworkConnection(MSchedulessActivity.this)) {
                            Toast.makeText(MSchedulessActivity.this, "no internet connection", Toast.LENGTH_SHORT).show();
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            return;
                        }
                        final Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The body is the JSON text posted as application/json;
                                // createSchedule comes from ApiInterface, and enqueue runs it
                                // asynchronously, with Retrofit delivering the callbacks on
                                // Android's main thread.
                                RequestBody childData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                                Call<Responce> call = apiInterface.createSchedule(childData);
                                call.enqueue(new Callback<Responce>() {
                                    @Override
                                    public void onResponse(Call<Responce> call, Response<Responce> response) {

                                        // Only a 200 reply counts; any other code just closes pd
                                        // without a message.
                                        if (response.code() == 200 && response.isSuccessful()) {
                                            String message = response.body().getMessage2();
                                            Log.e("tag", " " + message);
                                            Log.e("tag", " " + jsonObject.toString());

                                            // The message is compared case-insensitively through
                                            // toUpperCase; either outcome sets the "fromDevice"
                                            // preference and opens ScheduleTimers with the same
                                            // extra, so the message only changes when pd is
                                            // dismissed.
                                            if (message != null && message.toUpperCase().equals("SUCCESS")) {
                                                if (pd != null) {
                                                    if (pd.isShowing()) {
                                                        pd.dismiss();
                                                    }
                                                }
                                                Intent intent = new Intent(MSchedulessActivity.this, ScheduleTimers.class);
                                                intent.putExtra("fromDevice", true);
                                                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putBoolean("fromDevice", true);
                                                editor.apply();
                                                editor.commit();
                                                startActivity(intent);

                                            } else {

                                                Intent intent = new Intent(MSchedulessActivity.this, ScheduleTimers.class);
                                                intent.putExtra("fromDevice", true);
                                                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putBoolean("fromDevice", true);
                                                editor.apply();
                                                editor.commit();
                                                startActivity(intent);

                                            }

                                            if (pd != null) {
                                                if (pd.isShowing()) {
                                                    pd.dismiss();
                                                }
                                            }

                                        } else {
                                            if (pd != null) {
                                                if (pd.isShowing()) {
                                                    pd.dismiss();
                                                }
                                            }

                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<Responce> call, Throwable t) {
                                        // Network or conversion failures show the throwable's
                                        // message as a toast.
                                        Toast.makeText(MSchedulessActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                        if (pd != null) {
                                            if (pd.isShowing()) {
                                                pd.dismiss();
                                            }
                                        }
                                    }
                                });
                            }
                        }, 500);
                    }
                }, 500);

                // Runs 30 seconds after the tap whatever has happened, dismissing pd if no path
                // above has done so.
                final Handler mHandler2 = new Handler();
                mHandler2.postDelayed(() -> {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }, 30000);
            }
        });

    }

    /**
     * Parses both full "dd-MM-yyyy HH:mm:ss" texts and counts whole minutes between them with
     * integer division, so 10:00:59 to 10:05:30 (271 seconds) gives 4 and fails; a negative gap
     * fails as well.
     */
    private boolean is5Minuites(String date, String endTime) {

        Calendar cal = Calendar.getInstance();

        Calendar calon = null;
        Calendar caloff = null;

        try {
            Date on = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(date);
            calon = Calendar.getInstance();
            calon.setTime(on);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date off = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(endTime);
            caloff = Calendar.getInstance();

            caloff.setTime(off);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        Date date1 = cal.getTime();

        Date date3 = caloff.getTime();
        Date date2 = calon.getTime();


        long minutes = (date3.getTime() - date2.getTime())
                / 60000;


        Log.e("TAG", "" + minutes);


        if (minutes >= 5) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Parses "HH:mm:ss" values onto the same base day, so only the time of day matters; true when
     * off minus on is at least 5 whole minutes. Unparseable input returns false, and an off time
     * earlier than on gives a negative difference and false.
     */
    private boolean is5minsDiff(String date, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        try {

            Date d1 = format.parse(date);
            Date d2 = format.parse(endTime);


            long diff = d2.getTime() - d1.getTime();


            long diffSeconds = diff / 1000;

            long diffMinutes = diff / (60 * 1000) % 60;

            long diffHours = diff / (60 * 60 * 1000);

            long seconds = (diff / 1000) % 60;
            long minutes = (diff / (1000 * 60)) % 60;
            long hours = (diff / (1000 * 60 * 60)) % 24;
            long days = (diff / (1000 * 60 * 60 * 24));


            // For example 07:30:59 to 07:35:59 is 300000 ms, 5 minutes, true; 07:30:59 to 07:35:58
            // is 4 minutes after integer division, false.
            if (diff / (1000 * 60) >= 5) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }


        return false;
    }

    /**
     * Returns false only when the two times are equal or either fails to parse; any other
     * difference, including off earlier than on, returns true.
     */
    private boolean isValideTimes3(String date, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        try {

            Date d1 = format.parse(date);
            Date d2 = format.parse(endTime);

            long difference = (int) d2.getTime() - d1.getTime();


            Log.e("Tag ", " difference " + difference);
            Log.e("Tag ", " difference -" + difference / 1000);
            if (difference == 0) {
                return false;
            } else if (difference > 0) {
                return true;
            } else if (difference < 0) {
                return true;
            }


        } catch (Exception e) {
            return false;

        }


        return false;
    }

    /**
     * Shows a non-cancelable calendar dialog in multiple-selection mode, with today preselected
     * and a range from now to one year ahead; pressing Ok stores the selected dates in datesList.
     */
    private void OpenMultoselectDatePicket() {

        // Empties the previous selection before the dialog opens; as the dialog offers only Ok,
        // the field is replaced once the user confirms.
        if (datesList != null) {
            datesList.clear();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MSchedulessActivity.this);

        LayoutInflater inflater = getLayoutInflater();

        View views = inflater.inflate(R.layout.alert_calender, null);

        builder.setCancelable(false);

        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        final Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, 0);

        final CalendarPickerView calendar = (CalendarPickerView) views.findViewById(R.id.calendar_view);
        calendar.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                .withSelectedDate(new Date());

        builder.setView(views);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                datesList = calendar.getSelectedDates();

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Counts down 300000 ms (5 minutes) in 10 ms ticks, keeping isRunning true until onFinish sets
     * it false.
     */
    void setTimer() {
        new CountDownTimer(300000, 10) {
            public void onTick(long millisUntilFinished) {
                isRunning = true;
            }

            public void onFinish() {
                isRunning = false;
            }
        }.start();
    }


    /**
     * 24-hour time dialog for the start field, opened at the current hour and minute.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    true);
        }

        /**
         * Zero-pads hour and minute and fixes the seconds at 59, e.g. 7 and 5 give "07:05:59". In
         * SINGLE it appends to the text the date dialog left; in MULTI it replaces the text.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


            String hh = "";
            if (hourOfDay < 10) {
                hh = "0" + hourOfDay;
            } else {
                hh = "" + hourOfDay;
            }

            String mm = "";
            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = "" + minute;
            }


            if (selectType.equals("SINGLE")) {
                txt_fromdatetime.setText("" + txt_fromdatetime.getText().toString() + " " + hh + ":" + mm + ":59");
            } else {
                txt_fromdatetime.setText("" + hh + ":" + mm + ":59");
            }


        }
    }

    /**
     * Counterpart of TimePickerFragment for the end field, opened at the current hour and minute.
     */
    public static class TimePickerFragment2 extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    true);
        }

        /**
         * Same padding for the end field, so both ends carry ":59" seconds and their gap is a
         * whole number of minutes.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


            String hh = "";
            if (hourOfDay < 10) {
                hh = "0" + hourOfDay;
            } else {
                hh = "" + hourOfDay;
            }

            String mm = "";
            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = "" + minute;
            }


            if (selectType.equals("SINGLE")) {
                txt_todatetime.setText("" + txt_todatetime.getText().toString() + " " + hh + ":" + mm + ":59");
            } else {
                txt_todatetime.setText("" + hh + ":" + mm + ":59");
            }


        }
    }

    /**
     * Date dialog for the start field, opened at today's date.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }


        /**
         * DatePicker months are 0-based, so month + 1 is written; day 3 of month index 0 becomes
         * "03-01-" followed by the year. The whole text is replaced, dropping any earlier time,
         * which the time dialog then appends.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Log.e("Tag", "Date  : " + day + "/" + (month + 1) + "/" + year);
            String dd = "";
            if (day < 10) {
                dd = "0" + day;
            } else {
                dd = "" + day;
            }

            String mm = "";
            if (month + 1 < 10) {
                mm = "0" + (month + 1);
            } else {
                mm = "" + (month + 1);
            }


            txt_fromdatetime.setText(dd + "-" + mm + "-" + year);


        }
    }


    /**
     * Counterpart of DatePickerFragment for the end field, opened at today's date.
     */
    public static class DatePickerFragment2 extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }


        /**
         * Same formatting as DatePickerFragment, writing only txt_todatetime.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Log.e("Tag", "Date  : " + day + "/" + (month + 1) + "/" + year);

            String dd = "";
            if (day < 10) {
                dd = "0" + day;
            } else {
                dd = "" + day;
            }

            String mm = "";
            if (month + 1 < 10) {
                mm = "0" + (month + 1);
            } else {
                mm = "" + (month + 1);
            }


            txt_todatetime.setText(dd + "-" + mm + "-" + year);

        }
    }

    /**
     * Type 0 opens the start time picker and any other value the end one; the view argument is not
     * read.
     */
    public void showTruitonTimePickerDialog(View v, int type) {
        if (type == 0) {
            DialogFragment newFragment = new TimePickerFragment();
            newFragment.show(getSupportFragmentManager(), "timePicker");
        } else {
            DialogFragment newFragment = new TimePickerFragment2();
            newFragment.show(getSupportFragmentManager(), "timePicker");
        }
    }

    /**
     * Type 0 opens the start date picker and any other value the end one; only called in SINGLE
     * mode.
     */
    public void showTruitonDatePickerDialog(View v, int type) {
        if (type == 0) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "datePicker");
        } else {
            DialogFragment newFragment = new DatePickerFragment2();
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }
    }

    private void getDateFrom() {
        getRowsAndSetView3();
    }

    /**
     * When control is set, sends "ipget" through it and clears Utils' last MQTT status; then reads
     * "loadtype" from the launching intent and rebuilds the list. Any exception in this block is
     * swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (control != null) {
                new MainActivity();
                control.particleSend("ipget");
                Utils.setLastStatusMqttResponce("");
            }


            final Intent intent = getIntent();

            if (intent != null) {
                strLoadType = intent.getStringExtra("loadtype");
            }
            getDateFrom();

        } catch (Exception e) {
        }
    }


    /**
     * After 500 ms, builds a fresh SectionedExpandableLayoutHelper over mRecyclerView with one
     * section per room from getRoomsList, then notifies and scrolls to Utils.loadPosition; the
     * sections are recreated from the database each time rather than patched.
     */
    private void getRowsAndSetView() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                strLoadType = "ALL";

                sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(MSchedulessActivity.this, mRecyclerView, MSchedulessActivity.this, 4, MSchedulessActivity.this);

                List<String> roomsList = databaseHelper.getRoomsList();

                for (int k = 0; k < roomsList.size(); k++) {
                    String roomName = roomsList.get(k);
                    if (strLoadType.equals("ON")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomONOFFData(roomName, "H");
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    } else if (strLoadType.equals("OFF")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomONOFFData(roomName, "L");
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    } else if (strLoadType.equals("ALL")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomDataAll2(roomName);
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    }
                }
                sectionedExpandableLayoutHelper.notifyDataSetChanged();

                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                llm.scrollToPosition(Utils.loadPosition);
            }
        }, 500);


    }

    /**
     * Same rebuild as getRowsAndSetView; this one runs after the select-all box changes, on resume
     * and after a device status reply.
     */
    private void getRowsAndSetView3() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                strLoadType = "ALL";

                sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(MSchedulessActivity.this, mRecyclerView, MSchedulessActivity.this, 4, MSchedulessActivity.this);

                List<String> roomsList = databaseHelper.getRoomsList();

                for (int k = 0; k < roomsList.size(); k++) {
                    String roomName = roomsList.get(k);
                    if (strLoadType.equals("ON")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomONOFFData(roomName, "H");
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    } else if (strLoadType.equals("OFF")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomONOFFData(roomName, "L");
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    } else if (strLoadType.equals("ALL")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomDataAll2(roomName);
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    }
                }
                sectionedExpandableLayoutHelper.notifyDataSetChanged();

                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                llm.scrollToPosition(Utils.loadPosition);
            }
        }, 500);


    }

    /**
     * Same rebuild, but it ends with notifyDataSetChanged2(tag, position, true), handing the
     * helper the row object and position that reported a check change.
     */
    private void getRowsAndSetView2(Object tag, int position) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                strLoadType = "ALL";

                sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(MSchedulessActivity.this, mRecyclerView, MSchedulessActivity.this, 4, MSchedulessActivity.this);

                List<String> roomsList = databaseHelper.getRoomsList();

                for (int k = 0; k < roomsList.size(); k++) {
                    String roomName = roomsList.get(k);
                    if (strLoadType.equals("ON")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomONOFFData(roomName, "H");
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    } else if (strLoadType.equals("OFF")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomONOFFData(roomName, "L");
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    } else if (strLoadType.equals("ALL")) {
                        ArrayList<DataModel> objs = databaseHelper.getRoomDataAll2(roomName);
                        sectionedExpandableLayoutHelper.addSection(roomName, objs, true);
                    }
                }
                sectionedExpandableLayoutHelper.notifyDataSetChanged2(tag, position, true);

                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                llm.scrollToPosition(Utils.loadPosition);
            }
        }, 500);


    }


    @Override
    public void itemClicked(final DataModel dsDataModel, View view) {
        // The status is read before the tap is handled; its last character decides which state is
        // sent.
        String laststst = dsDataModel.getLastStatusValue();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(150);
        // The row view's tag must hold an Integer, or the cast throws.
        tagPosition = (int) view.getTag();

        if (!shared.getBoolean("isOnlinePannel", false)) {
            isRunning = true;
        }
        // Below API 19 a tap only vibrates and records the tag.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Utils.isOnline == 1) {
                SharedPreferences s = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                String ip_address = s.getString("ip_address", "");
                String url = null;
                if (!ip_address.isEmpty()) {
                    if (dsDataModel.getLastStatusValue().endsWith("L")) {
                        url = "http://" + ip_address + "/" + dsDataModel.getFeedId() + "H";
                    } else {
                        url = "http://" + ip_address + "/" + dsDataModel.getFeedId() + "L";
                    }
                }
                DownloadWebPageTask task = new DownloadWebPageTask();
                if (url != null) {
                    task.execute(new String[]{url});
                }
            } else {
                // Otherwise, when a network is available, loads other than "Dummy" and
                // "Ceiling_Fan" pass the toggled value to setTimerFunction: a status ending "H"
                // gives "L", ending "L" gives "H", and any other status gives "H".
                if (NetworkConnection.hasNetworkConnection(this)) {
                    if (!dsDataModel.getLoadType().equals("Dummy")) {
                        if (!dsDataModel.getLoadType().equals("Ceiling_Fan")) {
                            if (laststst.endsWith("H") && laststst.contains("H")) {
                                setTimerFunction(dsDataModel.getFeedId() + "L");
                            } else if (laststst.endsWith("L") && laststst.contains("L")) {
                                setTimerFunction(dsDataModel.getFeedId() + "H");
                            } else {
                                setTimerFunction(dsDataModel.getFeedId() + "H");
                            }
                        }
                    }
                }
            }
        }


    }

    @Override
    public void checkListeenerMethod(View view, int postion, Object o) {
        // Check changes rebuild the list, forwarding the row object and position to
        // notifyDataSetChanged2.
        getRowsAndSetView2(o, postion);
    }


    private void setTimerFunction(final String laststst) {
    }

    @Override
    public void OnControlResponce(String message) {
    }

    public void stateChanged() {

    }


    /**
     * Runs the device GET off the main thread and hands the reply to parsefromOffline back on the
     * main thread.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.printLog("onPreExecute", " enter  ");
        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // Each URL gets its own client, shut down in finally; lines are joined without
            // separators, and a failed request adds nothing to the result.
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }
                    buffer.close();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Utils.printLog("onPostExecute", " result " + Html.fromHtml(result).toString());
            // A reference comparison with the literal: it matches when doInBackground never
            // appended to its initial "", that is when every request failed or returned no lines.
            if (result == "") {
                return;
            }
            try {
                // Html.fromHtml strips any markup so the page text can be parsed as JSON; a
                // missing "status" or "ip_address" key throws JSONException, which is only logged.
                JSONObject obj = new JSONObject(Html.fromHtml(result).toString());
                String status = obj.getString("status");
                String ipaddress = obj.getString("ip_address");
                parsefromOffline(status);
            } catch (JSONException e) {
                Utils.printLog("MSchedulessActivity ", " JSONException " + Html.fromHtml(result).toString());
            }
        }
    }

    /**
     * StringUtils.chop drops the last character (both characters of a trailing "\r\n"); null
     * returns null.
     */
    public static String removeLastCharOptional(String s) {
        return StringUtils.chop(s);
    }

    /**
     * Keeps the first length-minus-count characters, e.g. 17 characters with count 3 keep 14; s
     * must not be null because s.length() runs first.
     */
    public static String removeLast2CharOptional(String s, int count) {
        return StringUtils.substring(s, 0, s.length() - count);
    }

    // splits the device status into feed id and status value by its length
    private void parsefromOffline(String response) {
        String feedId;
        String userid = shared.getString("UserId", "");
        // With 16 characters the feed id is the first 14 and the stored status the first 15; with
        // 17 the feed id is again the first 14 and the status the first 15; any other length keeps
        // the whole status and takes all but its last character as the feed id.
        if (response.length() == 16) {
            feedId = response.substring(0, response.length() - 2);
            response = removeLastCharOptional(response);
        } else if (response.length() == 17) {
            feedId = removeLast2CharOptional(response, 3);
            response = removeLast2CharOptional(response, 2);
        } else {
            feedId = removeLastCharOptional(response);
        }
        // The status is stored with the user id from preferences and the current time, then the
        // list is rebuilt so the row shows it.
        databaseHelper.updateLastSatatus(userid, response, feedId, Utils.getTimeDate());
        getRowsAndSetView3();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mschedule_menu, menu);
        // getItem(2) is the third menu item; mutate gives this drawable its own state, so the gray
        // filter does not tint other users of the same icon.
        MenuItem item = menu.getItem(2);
        Drawable drawable = item.getIcon();
        if (!shared.getBoolean("isOnlinePannel", false)) {
            // disabled
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);
        } else {
            drawable.clearColorFilter();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // "up" opens ScheduleTimers; aven_icon_id and down are consumed with no action; any other
        // id goes to the superclass.
        if (id == R.id.up) {
            Intent intent = new Intent(this, ScheduleTimers.class);
            startActivity(intent);
        } else if (id != R.id.aven_icon_id && id != R.id.down) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Removes pending posts of runnable from handler; any exception is ignored.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void itemClicked(Section section, int isExpanded) {
        // Records the latest expansion state reported for a section.
        isexpandedd = isExpanded;
    }


    @Override
    public void onBackPressed() {


        // Sets "fromDevice" and starts ScheduleTimers before super.onBackPressed finishes this
        // activity.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("fromDevice", true);
        editor.apply();
        editor.commit();

        startActivity(new Intent(MSchedulessActivity.this, ScheduleTimers.class));

        super.onBackPressed();
    }

    /**
     * Joins separate date and time texts into "dd-MM-yyyy HH:mm:ss", then requires on and off both
     * to be after now and off to be after on.
     */
    private boolean isValideTimes(String value, String endTime, String date, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        String on = date + " " + value;
        String off = endDate + " " + endTime;

        Calendar calon = null;
        Calendar caloff = null;

        try {
            Date d = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(on);
            calon = Calendar.getInstance();
            calon.setTime(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date d = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(off);
            caloff = Calendar.getInstance();

            caloff.setTime(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        Date date1 = cal.getTime();
        Date date3 = caloff.getTime();
        Date date2 = calon.getTime();


        return date3.after(date1) && date2.after(date1) && date3.after(date2);
    }

    /**
     * Same check on full texts: with now at 10:00, on 10:05:59 and off 10:04:59 fail because off
     * precedes on, and any on time before 10:00 fails.
     */
    private boolean isValideTimes2(String date, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        Calendar calon = null;
        Calendar caloff = null;

        try {
            Date d = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(date);
            calon = Calendar.getInstance();
            calon.setTime(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date d = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(endTime);
            caloff = Calendar.getInstance();

            caloff.setTime(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        Date date1 = cal.getTime();
        Date date3 = caloff.getTime();
        Date date2 = calon.getTime();


        return date3.after(date1) && date2.after(date1) && date3.after(date2);
    }

    /**
     * Today's date as "dd-MM-yyyy", or "" if formatting throws.
     */
    public String getCurrentDate() {
        String formattedDate = "";
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dataFormat = new SimpleDateFormat("dd-MM-yyyy");
            formattedDate = dataFormat.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Now plus 5 minutes as "HH:mm:ss"; near midnight it wraps, e.g. 23:57:10 gives 00:02:10 while
     * getCurrentDate still returns the current date, so the SINGLE defaults then fall earlier on
     * that date and are rejected at submit until changed.
     */
    public String getCurrentSTime() {
        String currentChnTime_str = "";
        try {
            Calendar cal = Calendar.getInstance();

            cal.add(Calendar.MINUTE, 5);

            SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
            currentChnTime_str = dataFormat.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentChnTime_str;
    }

    /**
     * Now plus 10 minutes as "HH:mm:ss"; callers read it after the start default, so the gap
     * between the two defaults is never below 5 minutes.
     */
    public String getCurrentETime() {
        String currentChnTime_str = "";
        try {
            Calendar cal = Calendar.getInstance();

            cal.add(Calendar.MINUTE, 10);

            SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
            currentChnTime_str = dataFormat.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentChnTime_str;
    }

}
