/*
 * Shows the user's devices grouped by area in an expandable, sectioned RecyclerView and toggles
 * them through the Particle cloud. onCreate reads intent extras and calls getDateFrom, which
 * queues an online-status request and fetches sensor details with Volley. prepareListData turns
 * that response into sections and keeps a copy in newJsonObjectMain. onResume logs in to the
 * Particle cloud and subscribes to status topics. Incoming payloads are stored through
 * DatabaseHelper and passed to onMqttResponse, which rebuilds the list from the cached copy and
 * reports the status to the server. Clicking an item publishes the device id with an "H" or "L"
 * suffix on the slave topic.
 */
package com.minoto.aven.allroomssensors;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.app.AppController;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.login.LoginActivty;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;

import io.particle.android.sdk.cloud.ParticleCloudSDK;
import io.particle.android.sdk.cloud.ParticleEvent;
import io.particle.android.sdk.cloud.ParticleEventHandler;
import io.particle.android.sdk.cloud.exceptions.ParticleCloudException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivity extends BaseActivity implements ItemClickListener {

    RecyclerView mRecyclerView;
    private ProgressDialog mProgressDialog;
    /**
     * Pending refetch scheduling: response handling and onPause remove runnable from it, and only
     * sendRequestToServer's success callback sets runnable to refetch sensor details.
     */
    private Handler handler;
    private Runnable runnable;
    private String userId;
    private String productno;
    private SharedPreferences shared;
    /**
     * Expanded state, first taken from the "expandede" intent extra (default 0) and later
     * overwritten by section clicks.
     */
    private int isexpandedd;
    /**
     * Last parsed server result under the same "1", "2", ... section keys, holding any live status
     * merged in by prepareListData; onMqttResponse rebuilds the list from it without a network
     * call.
     */
    private JSONObject newJsonObjectMain;
    private boolean isBack;
    private String strLoadType;
    private PopupWindow popupWindow;
    private View lngView;
    private boolean mBoolHasConnection;
    private DatabaseHelper databaseHelper;
    private MqttAndroidClient client;
    private MqttConnectOptions options;
    private SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    private String strProductioNo;
    /**
     * Set from the clicked view's tag in itemClicked and passed on to getDataFromSrvece on later
     * fetches.
     */
    private int tagPosition;
    ProgressBar VerticalProgressBar;
    boolean isShow;
    int intValue = 0;
    Handler handlerr = new Handler();
    /**
     * Ids of the cloud event subscriptions; only touched inside serially executed AsyncTasks.
     */
    private final ArrayList<Long> subscriptionIds = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allrooms);

        handler = new Handler();
        newJsonObjectMain = new JSONObject();
        // Package-named preferences in private mode (0); they hold productNumber, UserId,
        // cloudName, cloudKey and isOnlinePannel, which the rest of the class reads.
        shared = getSharedPreferences(getPackageName(), 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Rooms Wise..");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.left_arrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Missing extras fall back to 0 and false.
        Intent intent = getIntent();
        if (intent != null) {
            isexpandedd = intent.getIntExtra("expandede", 0);
            isBack = intent.getBooleanExtra("isback", false);

        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Connectivity is checked only here, so later refreshes from the menu reuse the flag
        // captured at creation.
        mBoolHasConnection = NetworkConnection.hasNetworkConnection(this);
        getDateFrom();


    }

    /**
     * Fire-and-forget GET with userid and productno joined into the query string as stored,
     * without encoding; it goes through the shared AppController queue, and neither callback
     * changes any state.
     */
    private void setUpdateOnlineStatus() {
        final String productNo = shared.getString("productNumber", "");
        final String userId = shared.getString("UserId", "");
        String aa = Utils.strBaseURL + "online-offline-basedonid" + "?userid=" + userId + "&productno=" + productNo;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                aa, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response.contains("Success")) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };

        AppController.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Derives the feed id by dropping the last character, e.g. "ABC12H" gives feedid "ABC12" and
     * laststatusvalue "ABC12H"; an empty argument makes substring throw before any request is
     * made.
     */
    private void getDataInsertToserver(String LastStatusValue) {

        final String LaststatusValue = LastStatusValue;
        String id = LaststatusValue.substring(0, LaststatusValue.length() - 1);

        String allroomsdata = Utils.strBaseURL + "insert-statuss" +
                "?feedid=" + id + "&laststatusvalue=" + LaststatusValue;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                allroomsdata, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Only userid goes to the server; productNumber is read from preferences and handed to
     * prepareListData for every item. A new ProgressDialog is created on each call, and
     * prepareListData dereferences it, so this method must run before any call that reaches
     * prepareListData.
     */
    public void getDataFromSrvece(final String strLoadType, final String lastStatusValu, int expandedd) {

        mProgressDialog = new ProgressDialog(this);

        final String userid = shared.getString("UserId", "");
        final String productNumber = shared.getString("productNumber", "");
        String allroomsdata = Utils.strBaseURL + "get-sensordtls-app" +
                "?userid=" + userid;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                allroomsdata, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (handler != null) {
                    // Cancels a refetch scheduled by sendRequestToServer so that a fresh response
                    // is not followed by a redundant fetch.
                    handler.removeCallbacks(runnable);
                }
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    // The "result" member must be a JSON object; if it is missing or not an
                    // object, the JSONException is only printed and the list stays as it was.
                    JSONObject jsonArray = (JSONObject) jsonobject.getJSONObject("result");
                    prepareListData(jsonArray, productNumber, lastStatusValu, false);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                // Clears the dialog before reporting the error, so a failed fetch leaves no dialog
                // behind; the toast text comes from the Volley error message.
                mProgressDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RoomActivity.this, "error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }) {

        };
        AppController.getInstance().addToRequestQueue(strReq);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);

        // The first menu item's icon is tinted gray when isOnlinePannel is false; mutate keeps
        // that tint from spreading to other users of the same drawable resource.
        Drawable drawable = menu.getItem(0).getIcon();
        if (!shared.getBoolean("isOnlinePannel", false)) {
            drawable.mutate();
            int gray = getResources().getColor(R.color.gray);
            drawable.setColorFilter(gray, PorterDuff.Mode.SRC_IN);
        } else {
      /* make it opaque */
            drawable.clearColorFilter();
        }

        return true;
    }

    /**
     * Re-reads the "loadtype" extra on each call, then queues the online-status request and the
     * sensor fetch; any exception in between is swallowed, and without a connection only a toast
     * appears.
     */
    void getDateFrom() {


        if (mBoolHasConnection) {
            try {

                Intent intent = getIntent();
                if (intent != null) {
                    strLoadType = intent.getStringExtra("loadtype");

                }

                setUpdateOnlineStatus();
                getDataFromSrvece(strLoadType, "", tagPosition);
            } catch (Exception e) {

            }

        } else {
            Toast.makeText(this, "No internet...  try again", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.aven_icon_id: {
                // This menu item acts as a manual refresh of the whole list.
                getDateFrom();
                return true;
            }
            case R.id.item2: {
                Toast.makeText(getApplicationContext(), "Item 2 Selected", Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.item3: {
                Toast.makeText(getApplicationContext(), "Item 3 Selected", Toast.LENGTH_LONG).show();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so login and subscriptions are set up again each time the screen
        // returns to the foreground.
        particleCloudConnection();

    }

    /**
     * Reloads preferences and copies the cloud credentials into Utils before the login task reads
     * them. Both tasks are started with AsyncTask.execute, which runs tasks one after another on
     * the default serial executor, so login finishes before subscribing begins. databaseHelper is
     * created after the tasks are queued, which is why the event handlers check it for null.
     */
    private void particleCloudConnection() {

        shared = getSharedPreferences(getPackageName(), 0);
        strProductioNo = shared.getString("productNumber", "");
        productno = strProductioNo;
        userId = shared.getString("UserId", "");
        Utils.setCloudName(shared.getString("cloudName", ""));
        Utils.setCloudKey(shared.getString("cloudKey", ""));

        try {
            connectionParticleLogin();

            particleRecieve();
            databaseHelper = new DatabaseHelper(this);

        } catch (Exception e) {

        }

    }

    /**
     * Posts an alarm-sound notification that opens LoginActivty and dismisses itself on tap; the
     * fixed id 0 makes each new notification replace the previous one.
     */
    private void addNotification(String contentTitle) {
        Intent notificationIntent = new Intent(this, LoginActivty.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        this.getResources();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Notification notification = new NotificationCompat.Builder(this)
                .setTicker(contentTitle)
                .setSmallIcon(android.R.drawable.ic_menu_report_image)
                .setContentTitle(contentTitle)
                .setContentText(contentTitle)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
    }


    /**
     * Rebuilds the whole list. Each call creates a new helper bound to mRecyclerView, so earlier
     * sections are replaced, not appended to. Example: result
     * {"1":[{area:"Hall",productNumber:"ABC12",sensorType:"Light",lastStatusValue:"ABC12L"}]} with
     * LastStatusValue "ABC12H" gives one section "Hall" whose item shows "ABC12H". That live value
     * is also written into newJsonObjectMain, so later rebuilds from the cache keep it.
     */
    private void prepareListData(JSONObject argServerValue, String productNo, String LastStatusValue, boolean isUpdate) {

        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(this, mRecyclerView, this, 4);
        if (mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }
        try {

            // An empty result stops here only for a normal load; with isUpdate true the loop
            // simply runs zero times, and the new helper has already been created by then.
            if (argServerValue.length() == 0 && !isUpdate) {
                return;
            }
            int count = 0;
            // Sections are keyed "1", "2", ... in the server result
            for (int i = 0; i < argServerValue.length(); i++) {

                JSONArray mJsonArray = new JSONArray();
                int j = i + 1;
                // Section keys must run consecutively from "1"; a gap throws JSONException and
                // stops the loop, leaving earlier sections already added.
                JSONArray mjsonarray = argServerValue.getJSONArray("" + j);

                ArrayList<Item> items = new ArrayList<>();
                // The section title ends up as the area of the last item in the array, so items in
                // one section are expected to share an area.
                String sectionName = null;

                for (int k = 0; k < mjsonarray.length(); k++) {
                    count++;

                    JSONObject newJsonObject = new JSONObject();
                    Item item = new Item();
                    JSONObject jsonobject1 = mjsonarray.getJSONObject(k);

                    item.setName(jsonobject1.getString("area"));
                    newJsonObject.put("area", jsonobject1.getString("area"));
                    sectionName = jsonobject1.getString("area");

                    // Values longer than 5 characters are treated as a live status to merge.
                    // Shorter ones, including "", fall to the else branch, where every item keeps
                    // the server's stored status. In this branch an item with a null productNumber
                    // gets no status set at all.
                    if (LastStatusValue.length() > 5) {

                        if (!jsonobject1.isNull("productNumber")) {
                            if (LastStatusValue.contains(jsonobject1.getString("productNumber"))) {
                                item.setLastStatusValue(LastStatusValue);
                                newJsonObject.put("lastStatusValue", LastStatusValue);
                                // Scrolls to the running item count across all sections, not to
                                // the index within the current section.
                                mRecyclerView.scrollToPosition(count);
                            } else {

                                if (!jsonobject1.isNull("lastStatusValue")) {
                                    newJsonObject.put("lastStatusValue", jsonobject1.getString("lastStatusValue"));
                                    item.setLastStatusValue(jsonobject1.getString("lastStatusValue"));
                                } else {
                                    item.setLastStatusValue("");
                                    newJsonObject.put("lastStatusValue", "");

                                }
                            }
                        }
                    } else {
                        if (!jsonobject1.isNull("lastStatusValue")) {
                            newJsonObject.put("lastStatusValue", jsonobject1.getString("lastStatusValue"));
                            item.setLastStatusValue(jsonobject1.getString("lastStatusValue"));
                        } else {
                            item.setLastStatusValue("");
                            newJsonObject.put("lastStatusValue", "");

                        }
                    }

                    // getString throws if productNumber is missing, which aborts the rest of the
                    // rebuild through the catch below.
                    item.setId(jsonobject1.getString("productNumber"));
                    newJsonObject.put("productNumber", jsonobject1.getString("productNumber"));
                    item.setLoadType(jsonobject1.optString("sensorType"));
                    if (jsonobject1.has("sensorType")) {
                        newJsonObject.put("sensorType", jsonobject1.getString("sensorType"));
                        item.setProductType(jsonobject1.getString("sensorType"));
                    } else {
                        item.setProductType("");
                        newJsonObject.put("sensorType", "");
                    }

                    item.setProductno(productNo);

                    items.add(item);
                    mJsonArray.put(newJsonObject);

                }

                // Keeps the cache in the same keyed shape as the server result, so onMqttResponse
                // can pass it straight back in.
                newJsonObjectMain.put("" + j, mJsonArray);
                sectionedExpandableLayoutHelper.addSection(sectionName, items, true);

                // Notifies after each section, so the list updates while later sections are still
                // being parsed.
                sectionedExpandableLayoutHelper.notifyDataSetChanged();
            }


        } catch (JSONException e) {
            if (mProgressDialog.isShowing()) {

                mProgressDialog.dismiss();
            }
            e.printStackTrace();
        }
        // Covers the normal exit path; an early return above skips this, but the check at the top
        // of the method has already dismissed the dialog.
        if (mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }
    }


    @Override
    public void itemClicked(Item item, View view) {

        MainActivity mainActivity = new MainActivity();
        String devicesonffStatus = item.getLastStatusValue();

        Vibrator vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Gives a 150 ms vibration as tap feedback before the command is sent.
        vibrate.vibrate(150);
        // The view's tag must hold an Integer, otherwise the cast fails before anything is
        // published.
        tagPosition = (int) view.getTag();

        // Toggle the device: a status ending in "H" is switched to "L", anything else to "H"
        if (!item.getLoadType().equals("Dummy")) {
            // Example: id "ABC12" with status "ABC12H" publishes "ABC12L"; status "ABC12L" or ""
            // publishes "ABC12H". "Dummy" and "Ceiling_Fan" items publish nothing.
            if (!item.getLoadType().equals("Ceiling_Fan")) {
                if (devicesonffStatus.endsWith("H") && devicesonffStatus.contains("H")) {
                    particleSend((item.getId() + "L"));
                } else if (devicesonffStatus.endsWith("L") && devicesonffStatus.contains("L")) {
                    particleSend((item.getId() + "H"));
                } else {
                    particleSend((item.getId() + "H"));
                }
            }
        }

    }


    /**
     * Builds a GET on the group send endpoint with the group name in both the path and the
     * parameter name, using a new request queue for each call. On success it replaces any pending
     * refetch with one that reloads sensor details.
     */
    public void sendRequestToServer(String value, String strGroupName) {
        String url = "https://io.adafruit.com/api/groups/" + strGroupName + "/send.json?x-aio-key=YOUR_AIO_KEY&" + strGroupName + "slave=" + value;
        RequestQueue queue = Volley.newRequestQueue(RoomActivity.this);
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplicationContext(), "responce - Ok", Toast.LENGTH_LONG).show();
                handler.removeCallbacks(runnable);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        getDataFromSrvece(strLoadType, "", tagPosition);

                    }
                };


                // Schedules the refetch 10 seconds after the success response arrives.
                handler.postDelayed(runnable, 10000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "VolleyError" + error, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(sr);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops a scheduled refetch from firing while the screen is not visible.
        handler.removeCallbacks(runnable);
        particleUnsubscribe();
    }

    private void particleUnsubscribe() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (Long id : subscriptionIds) {
                    try {
                        ParticleCloudSDK.getCloud().unsubscribeFromEventWithID(id);
                    } catch (ParticleCloudException e) {
                        Log.e("TAG", "Error unsubscribing: " + e.toString());
                    }
                }
                subscriptionIds.clear();
                return null;
            }
        }.execute();
    }

    /**
     * Entry point for subscription payloads. Empty data rebuilds the list from the cache with
     * isUpdate true and no live value. Other data is accepted if it has 15 characters or ends in
     * one of the listed characters; "*" is removed before use. Example: "ABC12H" ends in H, so it
     * is merged into the list and sent to the server by methodForUpdateStatus. The list rebuild
     * goes through prepareListData, which needs mProgressDialog to exist already. Events arrive on
     * the cloud's thread, so the list work is posted to the main thread.
     */
    public void onMqttResponse(final String Data) {
        runOnUiThread(() -> {

        if (Data.length() > 0) {
            if (Data.startsWith("6")) {
            }
        }
        if (Data.isEmpty()) {
            prepareListData(newJsonObjectMain, productno, Data.replace("*", ""), true);


        } else {

            if (Data.length() == 15 || Data.endsWith("L") || Data.endsWith("H") || Data.endsWith("0") || Data.endsWith("1") || Data.endsWith("2") || Data.endsWith("5") || Data.endsWith("7")) {
                prepareListData(newJsonObjectMain, productno, Data.replace("*", ""), false);
                methodForUpdateStatus(Data.replace("*", ""));
            }
        }
        });


    }

    /**
     * Cuts the final character, then trims and uppercases to form the feed id. Example: "ABC12H"
     * gives feedid "ABC12"; "AHB1H" gives "AHB1".
     * The full value is also uppercased and sent as laststatusvalue, with the request tagged
     * "string_req".
     */
    private void methodForUpdateStatus(final String LastStatusValue) {

        String lastStatusValue = LastStatusValue;
        String id = lastStatusValue.substring(lastStatusValue.length() - 1);
        lastStatusValue = lastStatusValue.substring(0, lastStatusValue.length() - 1);
        String UpperString = id.toUpperCase();
        UpperString = lastStatusValue.trim().toUpperCase();
        String allroomsdata = Utils.strBaseURL + "insert-statuss" +
                "?feedid=" + UpperString + "&laststatusvalue=" + LastStatusValue.toUpperCase();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                allroomsdata, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    @Override
    public void itemClicked(Section section, int expanded) {
        // Only records the expanded state; nothing is reloaded here.
        this.isexpandedd = expanded;

    }


    /**
     * Background GET on the group send endpoint with a 1 second connect timeout.
     */
    class Lichterkette_Slave2_ac1_OFF extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * params[0] is the value and params[1] the group. The body is returned with each line
         * ended by "\n"; a non-200 code or any exception returns null, and the reader is always
         * closed in finally.
         */
        @Override
        protected String doInBackground(String... params) {
            String devicesAndValue = params[0], strGroup = params[1];
            String result = null;

            URL url = null;
            BufferedReader reader = null;
            StringBuilder stringBuilder;

            try {
                url = new URL("https://io.adafruit.com/api/groups/" + strGroup + "/send.json?x-aio-key=YOUR_AIO_KEY&" + strGroup + "slave=" + devicesAndValue);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                Toast.makeText(getApplicationContext(), "lastStatusValue : " + devicesAndValue, Toast.LENGTH_LONG).show();


                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setConnectTimeout(1000);
                connection.setRequestMethod("GET");
                connection.connect();

                int r = connection.getResponseCode();

                if (r == HttpURLConnection.HTTP_OK) {
                    stringBuilder = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                } else
                    stringBuilder = null;

                connection.disconnect();

                if (stringBuilder != null)
                    result = stringBuilder.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null)
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result, which may be null, is only printed.
            System.out.println(result);
        }

    }


    @Override
    public void onBackPressed() {

        // Opens MainActivity with isUpdate false before this screen finishes through
        // super.onBackPressed.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isUpdate", false);
        startActivity(intent);
        super.onBackPressed();

    }

    /**
     * Logs in with the credentials that particleCloudConnection placed in Utils; the success or
     * error string is discarded, and a failure is only logged.
     */
    private void connectionParticleLogin() {
        try {
            // Log in to the Particle cloud off the main thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... arg0) {
                    try {
                        ParticleCloudSDK.getCloud().logIn(Utils.getCloudName(), Utils.getCloudKey());
                        return "Logged in!";
                    } catch (ParticleCloudException e) {
                        Log.e("TAG", "Error logging in: " + e.toString());
                        return "Error logging in!";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                }
            }.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Publishes on userId + "/" + strProductioNo + "slave", both set in particleCloudConnection
     * during onResume. A publish failure is only logged, and the task reports "Subscribed!" either
     * way.
     */
    private void particleSend(final String msg) {
        try {

            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {

                    String ParticlePublish = userId + "/" + strProductioNo + "slave";

                    try {
                        ParticleCloudSDK.getCloud().publishEvent(ParticlePublish, msg, Integer.valueOf("2"), 60);

                    } catch (ParticleCloudException e1) {
                        e1.printStackTrace();
                        Log.e("TAG", "Error publish in: " + e1.toString());

                    }
                    return "Subscribed!";
                }

                @Override
                protected void onPostExecute(String result) {

                }
            }.execute();
        } catch (Exception e) {

        }

    }
    /**
     * Subscribes to three topics: the product's status, its hubstatus and "spark/status".
     * Preferences and credentials are re-read inside the task into locals that hide the fields of
     * the same names.
     */
    private void particleRecieve() {

        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... arg0) {
                    String StatusTopic;
                    String SubscribeHubStatus;
                    try {
                        shared = getSharedPreferences(getPackageName(), 0);

                        final String strProductioNo = shared.getString("productNumber", "");
                        final String userId = shared.getString("UserId", "");
                        Utils.setCloudName(shared.getString("cloudName", ""));
                        Utils.setCloudKey(shared.getString("cloudKey", ""));

                        StatusTopic = userId + "/" + strProductioNo + "status";
                        SubscribeHubStatus = userId + "/" + strProductioNo + "hubstatus";
                        // Status events are written to the database only once databaseHelper
                        // exists, but they are forwarded to onMqttResponse regardless.
                        subscriptionIds.add(ParticleCloudSDK.getCloud().subscribeToMyDevicesEvents(StatusTopic, new ParticleEventHandler() {
                            public void onEvent(String eventName, ParticleEvent particleEvent) {

                                String data = particleEvent.dataPayload;

                                if (data != null) {

                                    if (databaseHelper != null) {
                                        String userId, rent_sharetype;
                                        userId = shared.getString("UserId", "");

                                        // 16 and 17 character payloads carry a suffix that is stripped before use
                                        if (data.length() == 16) {
                                            rent_sharetype = Utils.removeLast2CharOptional(data, 2);
                                            data = Utils.removeLastCharOptional(data);
                                        } else if (data.length() == 17) {
                                            rent_sharetype = Utils.removeLast2CharOptional(data, 3);
                                            data = Utils.removeLast2CharOptional(data, 2);
                                        } else {
                                            rent_sharetype = Utils.removeLastCharOptional(data);
                                        }
                                        // Stores the possibly shortened payload with the derived
                                        // type and the current time, so onMqttResponse below
                                        // receives the shortened form.
                                        databaseHelper.updateLastSatatus(userId, data, rent_sharetype, Utils.getTimeDate());
                                    }
                                    if (data.length() > 0) {
                                        onMqttResponse(data);
                                    }
                                }
                            }

                            public void onEventError(Exception e) {
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());
                            }
                        }));

                        // Hub status events follow the same length handling, and they also update
                        // the lock state for payloads that are neither 16 nor 17 characters long.
                        subscriptionIds.add(ParticleCloudSDK.getCloud().subscribeToMyDevicesEvents(SubscribeHubStatus, new ParticleEventHandler() {
                            public void onEvent(String eventName, ParticleEvent particleEvent) {
                                Log.e("TAG", " MqttHelper Hub Statuss:" + particleEvent.dataPayload);
                                String data = particleEvent.dataPayload;
                                if (data != null && data.length() > 0) {

                                    if (databaseHelper != null) {
                                        String userId, rent_sharetype;
                                        userId = shared.getString("UserId", "");
                                        if (data.length() == 16) {
                                            rent_sharetype = Utils.removeLast2CharOptional(data, 2);
                                            data = Utils.removeLastCharOptional(data);
                                        } else if (data.length() == 17) {
                                            rent_sharetype = Utils.removeLast2CharOptional(data, 3);
                                            data = Utils.removeLast2CharOptional(data, 2);
                                        } else {
                                            rent_sharetype = Utils.removeLastCharOptional(data);
                                            // "unlock" is tested first because it contains "lock";
                                            // in the other order every unlock would be stored as
                                            // lock.
                                            if (data.contains("unlock")) {
                                                String b = Utils.getCharOptional(data, 4);
                                                databaseHelper.updateLockStatus(b, "unlock");
                                            } else if (data.contains("lock")) {
                                                String b = Utils.getCharOptional(data, 4);
                                                databaseHelper.updateLockStatus(b, "lock");
                                            }
                                        }
                                        databaseHelper.updateLastSatatus(userId, data, rent_sharetype, Utils.getTimeDate());
                                    }

                                    onMqttResponse(data);
                                }
                            }

                            public void onEventError(Exception e) {
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());
                            }
                        }));

                        // Device status events skip the database and go straight to
                        // onMqttResponse.
                        subscriptionIds.add(ParticleCloudSDK.getCloud().subscribeToMyDevicesEvents("spark/status", new ParticleEventHandler() {
                            public void onEvent(String eventName, ParticleEvent particleEvent) {
                                Log.e("TAG", "Hub Statuss:" + particleEvent.dataPayload);
                                final String data = particleEvent.dataPayload;
                                if (data.length() > 0) {
                                    onMqttResponse(data);

                                }

                            }

                            public void onEventError(Exception e) {
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());
                            }
                        }));

                    } catch (IOException e) {
                        Log.e("TAG", e.toString());
                        return "Error subscribing!";

                    }
                    return "Subscribed!";
                }

                @Override
                protected void onPostExecute(String result) {

                }
            }.execute();
        } catch (Exception e) {

        }
    }

}
