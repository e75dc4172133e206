/*
 * Lists loads grouped by room in an expandable RecyclerView, filtered by the "loadtype" intent
 * extra into all, running or off loads, and sends a control command when a load is tapped. On
 * resume it creates a ControllingClass with this activity as both response and UI listener, but
 * only while the network is marked available. It then rebuilds the list from the local database,
 * and a second later it sends "ipget". Each command is the feed id, a one-letter action and the
 * channel, posted on the main handler and passed to particleSend. Every status string that comes
 * back, whether through OnControlResponce or the HTTP task, goes to parsefromOffline. That method
 * stores it in the database, redraws the list and updates the speed dialog if one is open.
 */
package com.minoto.aven.allroomsloads;

import com.minoto.aven.allroomssensors.Section;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minoto.aven.ControllingClass;
import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.UIUpadateListener;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.allroomssensors.Item;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRoomsActivity extends BaseActivity implements ItemClickListener, ControllingClass.OnControlResponce, UIUpadateListener {
    /**
     * Replaced with a new instance on every getRowsAndSetView call and bound to mRecyclerView each
     * time.
     */
    private SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    RecyclerView mRecyclerView;
    private String TAG = AllRoomsActivity.class.getSimpleName();
    private SharedPreferences shared;
    private int tagPosition;
    private DatabaseHelper databaseHelper;
    private ProgressDialog mProgressDialog;

    /**
     * isRunning is driven only by setTimer; mBoolHasConnection is sampled once in onCreate and not
     * refreshed on later resumes.
     */
    private boolean isRunning, isAdded, mBoolHasConnection;
    private Handler handler_task, handler;
    /**
     * Index of the last tapped section, seeded from the "expandede" extra and overwritten by
     * itemClicked(Section, int).
     */
    private int isexpandedd;
    private Runnable my_runnable_task;
    /**
     * strLoadType selects the filter ("ALL", "ON" or "OFF") and must be non-null before
     * getRowsAndSetView runs; isFeedOk holds the feed id of the dialog opened by showPopup and is
     * matched against incoming statuses.
     */
    private String strLoadType, isFeedOk, responceMqttStr, productno, isPopupFeedId;
    /**
     * isPopupDispalyed keeps at most one speed dialog open and tells parsefromOffline whether the
     * dialog views may be updated.
     */
    private boolean isGeyserClicked, isPopupDispalyed;
    private Runnable runnable;

    private JSONObject newJsonObjectMain;
    private MqttAndroidClient client;
    private MqttConnectOptions options;

    private Item itemGyeser;
    private UIUpadateListener upadateListener;
    ControllingClass.OnControlResponce controlResponce;
    ControllingClass controllingClass;
    private Toolbar toolbar;
    /**
     * Dialog views are kept as fields so that parsefromOffline can change the level and colour of
     * an open dialog.
     */
    ProgressBar VerticalProgressBar;
    private TextView txt_fan, tv_level;
    private ImageView fanUpArrw, fan, fanDownArrw;
    TextView tvPersentSpeee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allrooms);
        handler = new Handler();
        newJsonObjectMain = new JSONObject();

        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rooms Wise..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        databaseHelper = new DatabaseHelper(AllRoomsActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            isexpandedd = intent.getIntExtra("expandede", 0);
            intent.getBooleanExtra("isback", false);
        }
        mRecyclerView = findViewById(R.id.recycler_view);
        mBoolHasConnection = NetworkConnection.hasNetworkConnection(AllRoomsActivity.this);
    }

    /**
     * Rebuilds every section, whatever position changed.
     */
    public void onRefreshUI(int position) {
        getRowsAndSetView();

    }

    /**
     * Starts a 300000 ms (five minute) countdown that sets isRunning true on each 10 ms tick and
     * clears it on finish; each call starts a separate timer.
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
     * A value other than the three filters keeps the previous title but still rebuilds; a null
     * filter throws on the first equals call.
     */
    private void getDateFrom() {
        if (strLoadType.equals("ALL")) {
            toolbar.setTitle("All Utilities ");
        }
        if (strLoadType.equals("OFF")) {
            toolbar.setTitle("OFF Utilities");
        }
        if (strLoadType.equals("ON")) {
            toolbar.setTitle("Running Utilities");
        }

        getRowsAndSetView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the flag is false, controllingClass keeps its earlier value, possibly null, and
            // later sends are skipped without error.
            if (Utils.isNetworkAvailable) {
                upadateListener = this;
                controlResponce = this::OnControlResponce;
                controllingClass = new ControllingClass(AllRoomsActivity.this, controlResponce, upadateListener);
            }

            Intent intent = getIntent();
            if (intent != null) {
                // Read on every resume; a missing extra leaves it null, and the resulting
                // exception from getDateFrom is caught and ignored below.
                strLoadType = intent.getStringExtra("loadtype");
            }
            getDateFrom();
        } catch (Exception e) {

        }

        // Outside the try, so the "ipget" request is queued even if loading the list failed.
        onlineMqttref();
    }

    /**
     * Clears the subtitle, then after 1000 ms and a nested 50 ms delay asks the controller to send
     * "ipget".
     */
    public void onlineMqttref() {
        toolbar.setSubtitle("");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        setTimerFunction("ipget");
                    }
                }, 50);
            }
        }, 1000);
    }

    /**
     * Needs handler_task from refreshData; it drops any pending run before scheduling the next one
     * in 3000 ms, so one poll at most stays queued.
     */
    public void restart() {
        handler_task.removeCallbacks(my_runnable_task);
        handler_task.postDelayed(my_runnable_task, 3000);
    }

    /**
     * The runnable rebuilds the list at once, then reschedules itself through restart every 3
     * seconds until onPause removes it.
     */
    public void refreshData() {
        handler_task = new Handler();
        my_runnable_task = new Runnable() {
            public void run() {
                getRowsAndSetView();
                restart();
            }
        };
        handler_task.post(my_runnable_task);
    }

    /**
     * Posting through runOnUiThread lets callers on any thread use it; each room's rows are
     * reloaded from the database.
     */
    private void getRowsAndSetView() {

        runOnUiThread(new Runnable() {
            public void run() {
                sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(AllRoomsActivity.this, mRecyclerView, AllRoomsActivity.this, 4);
                List<String> room_list = databaseHelper.getRoomsList();
                for (int i = 0; i < room_list.size(); i++) {
                    String roomName = room_list.get(i);
                    // ON asks the database for the room's rows with "H", OFF with "L", and ALL
                    // takes every row; any other filter adds no sections, which leaves an empty
                    // list.
                    if (strLoadType.equals("ON")) {
                        ArrayList<DataModel> load_Type_List = databaseHelper.getRoomONOFFData(roomName, "H");
                        sectionedExpandableLayoutHelper.addSection2(roomName, load_Type_List, true);

                    } else if (strLoadType.equals("OFF")) {
                        ArrayList<DataModel> load_Type_List = databaseHelper.getRoomONOFFData(roomName, "L");
                        sectionedExpandableLayoutHelper.addSection2(roomName, load_Type_List, true);
                    } else if (strLoadType.equals("ALL")) {
                        ArrayList<DataModel> load_Type_List = databaseHelper.getRoomDataAll(roomName);
                        sectionedExpandableLayoutHelper.addSection2(roomName, load_Type_List, true);
                    }
                }

                // Notifies the adapter once, after all sections are added.
                sectionedExpandableLayoutHelper.notifyDataSetChanged();

            }
        });
    }

    /**
     * The runnable reads controllingClass only when it runs, so a command sent while the
     * controller is null is dropped.
     */
    private void setTimerFunction(String value) {
        final Runnable runn = new Runnable() {
            public void run() {
                if (controllingClass != null) {
                    controllingClass.particleSend(value);
                }
            }
        };
        handler.postDelayed(runn, 0);

    }

    @Override
    public void itemClicked(DataModel item, View view) {
        String lastValue = item.getLastStatusValue();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(150);
        // Dummy rows vibrate but send nothing.
        if (item.getLoadType().equals("Dummy")) {
            return;
        } else if (item.getLoadType().equals("Ceiling_Fan") || item.getLoadType().equals("Dimmer_Light")) {

            // Fans and dimmers step rather than toggle: a status ending in "0" sends "U" and any
            // other ending sends "D".
            if (item.getLastStatusValue().endsWith("0")) {//u
                setTimerFunction(item.getFeedId() + "U" + item.getChannel());
            } else {//d
                setTimerFunction(item.getFeedId() + "D" + item.getChannel());
            }
        } else {
            // Other loads toggle: "H" becomes "L", "L" becomes "H", and any other status, such as
            // an empty one, defaults to "H".
            if (lastValue.endsWith("H") && lastValue.contains("H")) {
                String data = item.getFeedId() + "L" + item.getChannel();
                setTimerFunction(data);
            } else if (lastValue.endsWith("L") && lastValue.contains("L")) {
                String data = item.getFeedId() + "H" + item.getChannel();
                setTimerFunction(data);
            } else {
                String data = item.getFeedId() + "H" + item.getChannel();
                setTimerFunction(data);
            }
        }
    }

    /**
     * Opens the speed dialog for one fan or dimmer and returns at once if a dialog is already
     * shown; it records the feed id so later statuses can update it.
     */
    private void showPopup(final DataModel item, final Vibrator vibrator) {
        if (isPopupDispalyed) return;
        isPopupDispalyed = true;
        isPopupFeedId = item.getFeedId();
        LayoutInflater layoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = layoutInflater.inflate(R.layout.revert_timer_dialog, null);
        builder.setView(view);

        VerticalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        fanUpArrw = (ImageView) view.findViewById(R.id.uparrw);
        fan = (ImageView) view.findViewById(R.id.fan);
        txt_fan = (TextView) view.findViewById(R.id.txt_fan);
        TextView closeBtn = (TextView) view.findViewById(R.id.tv_close);
        Typeface font = Typeface.createFromAsset(getAssets(), "font4.ttf");
        txt_fan.setTypeface(font);
        fanDownArrw = (ImageView) view.findViewById(R.id.dwnarr);

        tvPersentSpeee = (TextView) view.findViewById(R.id.persent);
        VerticalProgressBar.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

        VerticalProgressBar.setMax(100);
        // The level comes from the last character of the upper-cased status: H or 1 give 4, 2
        // gives 1, 5 gives 2, 7 gives 3, and other non-zero digits give 4, all in the on colour;
        // 0, L or anything else give 0 in the off colour, so "X5" shows level 2.
        String lastStatus = item.getLastStatusValue();
        lastStatus = lastStatus.toUpperCase();
        isFeedOk = item.getFeedId();

        // Other load types keep the layout's default text.
        if (item.getLoadType().equals("Dimmer_Light")) {
            txt_fan.setText("A");
        } else if (item.getLoadType().equals("Ceiling_Fan")) {
            txt_fan.setText("O");
        }

        if (lastStatus.endsWith("H") && lastStatus.contains("H")) {
            txt_fan.setTextColor(getResources().getColor(R.color.onColour));
            tv_level.setText("4");
        } else if (lastStatus.endsWith("L") && lastStatus.contains("L")) {
            txt_fan.setTextColor(getResources().getColor(R.color.offColour));
            tv_level.setText("0");
        } else if (lastStatus.endsWith("1") || lastStatus.endsWith("2") || lastStatus.endsWith("5") || lastStatus.endsWith("7") || lastStatus.endsWith("3")
                || lastStatus.endsWith("4") || lastStatus.endsWith("6") || lastStatus.endsWith("8") || lastStatus.endsWith("9")) {
            txt_fan.setTextColor(getResources().getColor(R.color.onColour));

            if (lastStatus.endsWith("1")) {
                tv_level.setText("4");
            } else if (lastStatus.endsWith("2")) {
                tv_level.setText("1");
            } else if (lastStatus.endsWith("5")) {
                tv_level.setText("2");
            } else if (lastStatus.endsWith("7")) {
                tv_level.setText("3");
            } else {
                tv_level.setText("4");
            }
        } else if (lastStatus.endsWith("0") || lastStatus.endsWith("L")) {
            txt_fan.setTextColor(getResources().getColor(R.color.offColour));
            tv_level.setText("0");
        } else {
            tv_level.setText("0");
            txt_fan.setTextColor(getResources().getColor(R.color.offColour));
        }

        // Up and down send "H" and "L" for the same feed and channel, and only while the item has
        // a last status.
        fanUpArrw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (item.getLastStatusValue() != null) {
                    setTimerFunction(item.getFeedId() + "H" + item.getChannel());
                }
                vibrator.vibrate(150);
            }
        });
        this.txt_fan.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                String lStatus = item.getLastStatusValue().toUpperCase();

                // Both branches send the same "F" command, so the centre text always sends feedId
                // + "F" + channel.
                if (lStatus.endsWith("H") || lStatus.endsWith("1") || lStatus.endsWith("2") || lStatus.endsWith("5") || lStatus.endsWith("7")) {
                    String f = item.getFeedId() + "F" + item.getChannel();
                    setTimerFunction(f);
                } else {
                    setTimerFunction(item.getFeedId() + "F" + item.getChannel());
                }
                vibrator.vibrate(150);
            }
        });
        fanDownArrw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (item.getLastStatusValue() != null) {
                    setTimerFunction(item.getFeedId() + "L" + item.getChannel());
                    vibrator.vibrate(150);
                }
                vibrator.vibrate(150);
            }
        });

        // Created after the other listeners so the close handler can capture it; closing clears
        // isPopupDispalyed so another dialog can open.
        final AlertDialog alertDialogg = builder.create();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPopupDispalyed = false;
                alertDialogg.cancel();
                alertDialogg.dismiss();
                vibrator.vibrate(150);
            }
        });
        alertDialogg.show();

    }

    @Override
    public void OnControlResponce(String message) {
        // Controller replies follow the same path as HTTP status replies.
        onMqttResponse(message);
    }

    @Override
    public void refreshUI() {
        getRowsAndSetView();
    }

    /**
     * StringUtils.chop drops the last character, or both characters of a trailing "\r\n"; null
     * gives null.
     */
    public static String removeLastCharOptional(String s) {
        return StringUtils.chop(s);
    }

    /**
     * Keeps all but the last length characters, so ("ABCDE", 2) gives "ABC"; s must not be null,
     * because its length is read before StringUtils sees it.
     */
    public static String removeLast2CharOptional(String s, int length) {
        return StringUtils.substring(s, 0, s.length() - length);
    }

    private void parsefromOffline(String result) {
        Log.e("TAG", " All Rooms " + result);
        // Falls back to an empty user id when none is stored.
        String myUserID = shared.getString("UserId", "");
        String lstProductno = "";
        // At 16 characters the product number is the first 14 and the stored status the first 15;
        // 17 characters give the same 14 and 15; any other length keeps the whole status and uses
        // all but its last character as the product number.
        if (result.length() == 16) {
            lstProductno = removeLast2CharOptional(result, 2);
            result = removeLastCharOptional(result);
        } else if (result.length() == 17) {
            lstProductno = removeLast2CharOptional(result, 3);
            result = removeLast2CharOptional(result, 2);
        } else {
            lstProductno = removeLastCharOptional(result);
        }

        databaseHelper.updateLastSatatus(myUserID, result, lstProductno, Utils.getTimeDate());
        getRowsAndSetView();

        // Copied to a final local for the runnable, because result was reassigned above.
        String finalRes = result;
        runOnUiThread(new Runnable() {
            public void run() {
                if (isPopupDispalyed) {
                    // Statuses for other feeds are ignored; the dialog moves only when its feed id
                    // appears somewhere in the string.
                    if (!finalRes.contains(isFeedOk)) return;
                    // Uses the same suffix mapping as showPopup for 0, 1, 2, 5 and 7; any other
                    // ending, including H or L, leaves the dialog unchanged.
                    if (finalRes.endsWith("0")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.offColour));
                        tv_level.setText("0");
                    } else if (finalRes.endsWith("1")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("4");
                    } else if (finalRes.endsWith("2")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("1");
                    } else if (finalRes.endsWith("5")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("2");
                    } else if (finalRes.endsWith("7")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("3");
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The app icon re-applies the filter title and reloads; item2 and item3 are consumed
            // without doing anything.
            case R.id.aven_icon_id:
                getDateFrom();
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
    protected void onPause() {
        super.onPause();
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {

        }
        // Stops the polling loop started by refreshData so it does not run while paused.
        if (handler_task != null) {
            handler_task.removeCallbacks(my_runnable_task);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Fetches each URL with a blocking HTTP GET on the background thread and passes the "status"
     * field of the JSON reply to parsefromOffline.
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
            // The bodies of all URLs are joined into one string with line breaks removed; a URL
            // that fails is logged and adds nothing.
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Utils.printLog("onPostExecute", " result " + Html.fromHtml(result).toString());
            if (result == "") {
                return;
            }
            try {
                // Html.fromHtml first strips HTML from the body, then the text is parsed; a reply
                // without "status" or "ip_address" throws JSONException, and nothing is stored.
                JSONObject newJsonObject = new JSONObject(Html.fromHtml(result).toString());
                String lastSNo = newJsonObject.getString("status");
                newJsonObject.getString("ip_address");
                parsefromOffline(lastSNo);
            } catch (JSONException e) {

                Utils.printLog("AllRoomsActivity ", " JSONException " + Html.fromHtml(result).toString());
            }
        }
    }

    @Override
    public void itemClicked(Section item, int position) {
        isexpandedd = position;
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity with isUpdate false before the default handling finishes this
        // activity.
        Intent dashboard = new Intent(this, MainActivity.class);
        dashboard.putExtra("isUpdate", false);
        startActivity(dashboard);
        super.onBackPressed();
    }

    public void onMqttResponse(final String responce) {
        parsefromOffline(responce);
    }

    public void onMqttFailure() {
        // Sets the shared Utils.isOnline flag to 1 whenever this is called.
        Utils.isOnline = 1;
    }

    public void onDeliveryComplete(int deliveryToken) {

    }
}
