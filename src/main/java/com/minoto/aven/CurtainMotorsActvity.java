/*
 * Shows the user's curtain motors as a list and sends open, close and stop commands to them.
 * Curtain rows are read from DatabaseHelper, paired up by the first four characters of their feed
 * ids, and handed to CurtainsAdapter. The adapter calls back into curtain(), which sends a low
 * command and then a high one, either as HTTP GETs to a stored local IP or through
 * ControllingClass.particleSend. Replies come back through DownloadWebPageTask.onPostExecute or
 * OnControlResponce, and both pass into statusUpdateMethos, which writes the new status to the
 * database and rebuilds the list. onResume starts a Handler loop that rebuilds the list every 3
 * seconds until onPause or onBackPressed removes it.
 */
package com.minoto.aven;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CurtainMotorsActvity extends BaseActivity implements CurtainsAdapter.curtainClick, ControllingClass.OnControlResponce {
    private SharedPreferences shared;
    private DatabaseHelper databaseHelper;
    private RecyclerView recycler_view;
    private CurtainsAdapter curtainsAdapter;
    /**
     * Paired rows shown by the adapter; each entry holds an O feed and a C feed with their last
     * status values, and it is rebuilt from scratch on every refresh.
     */
    private List<DataModel> list2;
    CurtainsAdapter.curtainClick curtainClick;
    /**
     * Holds the most recent local HTTP request; sendFeed replaces it before each execute, since an
     * AsyncTask can run only once.
     */
    DownloadWebPageTask task;
    /**
     * handler_task and my_runnable_task form the 3-second refresh loop; both stay null until
     * refreshData runs from onResume, which is why onPause and onBackPressed check for null.
     */
    private Handler handler_task;
    private Runnable my_runnable_task;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ControllingClass control;
    private ControllingClass.OnControlResponce onControlResponce;
    /**
     * Last non-empty reply from ControllingClass, kept when OnControlResponce fires.
     */
    private String responceMqttStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_motors_actvity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Curtains...");

        setSupportActionBar(toolbar);
        // The private preferences file supplies "UserId", "ssid" and "ip_address"; missing keys
        // read as empty strings.
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        databaseHelper = new DatabaseHelper(this);
        // The activity itself handles adapter clicks, so the adapter's calls land in curtain()
        // below.
        curtainClick = this;
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Pulling down rebuilds the list from the database; vIewinit turns the spinner off again
        // when it finishes.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        vIewinit();
                    }
                }
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.curtain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                vIewinit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds list2 from the database and either refreshes the existing adapter or creates it and
     * attaches it to the RecyclerView on the first call. A row starts a new curtain when its
     * four-character feed prefix differs from the previous starter row. It then takes the next row
     * as its partner if that row shares the prefix. Example: feed ids "ABCD1", "ABCD2", "EFGH1"
     * give one entry with O=ABCD1 and C=ABCD2; "ABCD2" is skipped because prev starts with "ABCD",
     * and EFGH1 has no partner, so it is dropped.
     */
    public void vIewinit() {
        mySwipeRefreshLayout.setRefreshing(true); // start animation
        List<DataModel> list1 = databaseHelper.getCurtainsList();
        list2 = new ArrayList<>();
        String prev = null;
        for (int d = 0; d < list1.size(); d++) {
            // Each feed id must be at least four characters long, or substring throws.
            String cur = (list1.get(d).getFeedId().substring(0, 4));
            if (prev == null || !prev.startsWith(cur)) {
                DataModel model = new DataModel();
                model.setArea(list1.get(d).getArea());
                model.setFeedId(list1.get(d).getFeedId());
                model.setLastStatusValue(list1.get(d).getLastStatusValue());
                model.setChannel(list1.get(d).getChannel());
                if (list1.size() >= d + 1) {
                    model.setOfeedid(list1.get(d).getFeedId());
                    model.setOlastStatusValue(list1.get(d).getLastStatusValue());

                }
                // The size check keeps get(d + 1) in range on the last row.
                if (list1.size() >= d + 2 && list1.get(d + 1).getFeedId().startsWith(cur)) {

                    model.setCfeedid(list1.get(d + 1).getFeedId());
                    model.setClastStatusValue(list1.get(d + 1).getLastStatusValue());
                }

                prev = list1.get(d).getFeedId();
                // Only complete pairs are listed; a lone feed, or one with a null status, never
                // reaches the adapter.
                if (model.getOfeedid() != null && model.getOlastStatusValue() != null && model.getCfeedid() != null && model.getClastStatusValue() != null) {
                    list2.add(model);
                }
            }
        }

        // On the first call the adapter is created over list2; later calls swap the new list in
        // through notifi.
        if (curtainsAdapter != null) {
            curtainsAdapter.notifyDataSetChanged();
            synchronized (list2) {
                curtainsAdapter.notifi(list2);
            }
            mySwipeRefreshLayout.setRefreshing(false);
        } else {
            curtainsAdapter = new CurtainsAdapter(CurtainMotorsActvity.this, list2, curtainClick);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setAdapter(curtainsAdapter);
            mySwipeRefreshLayout.setRefreshing(false);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the 3-second refresh while the screen is not visible; onResume starts a fresh
        // loop.
        if (handler_task != null) {
            handler_task.removeCallbacks(my_runnable_task);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler_task != null) {
            handler_task.removeCallbacks(my_runnable_task);
        }
        // Opens MainActivity after finishing this screen, and also clears the refresh loop so it
        // does not keep running.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        onControlResponce = this;
        // A new ControllingClass is built on every resume with this activity as its reply
        // listener, and then the polling loop starts.
        control = new ControllingClass(this, onControlResponce);
        refreshData();
    }

    /**
     * Shows a non-cancelable progress dialog, then sends msg through ControllingClass after 50 ms
     * and dismisses the dialog in the same step, so the dialog blocks input only until the send is
     * issued.
     */
    private void setTimerFunction(String msg) {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();

        final Handler[] handler = new Handler[1];
        handler[0] = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                control.particleSend(msg);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        handler[0].postDelayed(r, 50);
    }

    //Handler for refreshing data
    public void refreshData() {
        // Replaces any earlier handler and runnable, so a later onPause removes only the loop
        // started here.
        handler_task = new Handler();
        my_runnable_task = new Runnable() {
            @Override
            public void run() {
                vIewinit();
                restart();
            }
        };
        handler_task.post(my_runnable_task);
    }

    //after specific time it will call in every 3 seconds
    public void restart() {
        // Removing before posting keeps at most one pending run of this runnable on the handler,
        // so the list is rebuilt every 3000 ms.
        handler_task.removeCallbacks(my_runnable_task);
        handler_task.postDelayed(my_runnable_task, 3000);
    }

    /**
     * Called from outside the activity; it schedules a single list rebuild 3 seconds later on the
     * main thread.
     */
    public void onRefreshUI(int count) {
        CurtainMotorsActvity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vIewinit();
                    }
                }, 3000); // 3 seconds
            }
        });
    }

    /**
     * Does the same as onRefreshUI: one delayed rebuild on the main thread.
     */
    public void refeshData() {
        CurtainMotorsActvity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vIewinit();
                    }
                }, 3000); // 3 seconds
            }
        });
    }

    /**
     * Applies a status reply from either transport. On the main thread it splits the reply into a
     * status value and a channel, updates that row in the database with the current time, and
     * rebuilds list2 with the same pairing as vIewinit.
     */
    private void statusUpdateMethos(final String res) {
        final String[] ress = {res};

        CurtainMotorsActvity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String username_saved = shared.getString("UserId", "");
                String channel = null;
                // The split depends on the reply length: 16 and 17 characters trim the reply
                // differently for the status and the channel, and any other length keeps the whole
                // reply as the status.
                if (res.length() == 16) {
                    channel = MainActivity.removeLast2CharOptional(res, 2);
                    ress[0] = MainActivity.removeLastCharOptional(res);
                } else if (res.length() == 17) {
                    channel = MainActivity.removeLast2CharOptional(res, 3);
                    ress[0] = MainActivity.removeLast2CharOptional(res, 2);
                } else {
                    channel = MainActivity.removeLastCharOptional(res);
                }

                // The update is keyed by the saved user id, which is an empty string if none was
                // stored.
                databaseHelper.updateLastSatatus(username_saved, ress[0], channel, Utils.getTimeDate());
                List<DataModel> list1 = databaseHelper.getCurtainsList();

                list2 = new ArrayList<>();
                String prev = null;
                for (int d = 0; d < list1.size(); d++) {
                    String cur = (list1.get(d).getFeedId().substring(0, 4));
                    if (prev == null || !prev.startsWith(cur)) {
                        DataModel model = new DataModel();
                        model.setArea(list1.get(d).getArea());
                        model.setFeedId(list1.get(d).getFeedId());
                        model.setLastStatusValue(list1.get(d).getLastStatusValue());
                        model.setChannel(list1.get(d).getChannel());
                        if (list1.size() >= d + 1) {
                            model.setOfeedid(list1.get(d).getFeedId());
                            model.setOlastStatusValue(list1.get(d).getLastStatusValue());

                        }
                        if (list1.size() >= d + 2 && list1.get(d + 1).getFeedId().startsWith(cur)) {

                            model.setCfeedid(list1.get(d + 1).getFeedId());
                            model.setClastStatusValue(list1.get(d + 1).getLastStatusValue());
                        }

                        if (model.getOfeedid() != null && model.getOlastStatusValue() != null && model.getCfeedid() != null && model.getClastStatusValue() != null) {
                            list2.add(model);
                        }
                        prev = list1.get(d).getFeedId();
                    }
                }


                // Unlike vIewinit, this never creates the adapter, so a reply that arrives before
                // the first rebuild changes only the database.
                if (curtainsAdapter != null) {
                    curtainsAdapter.notifyDataSetChanged();
                    synchronized (list2) {
                        curtainsAdapter.notifi(list2);
                    }
                    mySwipeRefreshLayout.setRefreshing(false);
                }

            }
        });

    }

    @Override
    public void curtain(DataModel model, int position, String openCommand, String closeCommand) {
        sendFeed(openCommand, closeCommand, model);
    }

    /**
     * Sends one curtain command pair. closeCommand goes first and openCommand follows after a
     * short delay; the adapter passes the "L" command as closeCommand, so the dropped feed goes
     * low before the other goes high.
     */
    public void sendFeed(final String openCommand, final String closeCommand, final DataModel dataModel) {
        String ssid = shared.getString("ssid", "");
        String connectedSSID = NetworkConnection.getConnectedSSID(CurtainMotorsActvity.this);
        boolean connectedtoWifi = NetworkConnection.checkWifi(CurtainMotorsActvity.this);
        int wifiLevel = NetworkConnection.checkWifiLevel(CurtainMotorsActvity.this);

        // The local path needs the stored ssid to match the current one, Wi-Fi to be connected,
        // and a level of at least -70.
        if (ssid.equals(connectedSSID) && connectedtoWifi == true && wifiLevel >= -70) {
            Utils.isOnline = 1;
        } else {
            Utils.isOnline = 0;
        }

        // Overwrites the value just computed, so the remote branch below is the one taken.
        Utils.isOnline = 0;

        if (Utils.isOnline == 1) { // implementation local server

            final String ipAddress = shared.getString("ip_address", "");
            final String[] urlHolder = {null};
            if (!ipAddress.isEmpty()) {
                urlHolder[0] = "http://" + ipAddress + "/" + closeCommand;
            }

            task = new DownloadWebPageTask();
            if (urlHolder[0] != null) {
                task.execute(new String[]{urlHolder[0]});
            }
            // The second request runs 250 ms later, in a new task, because the first task instance
            // cannot be executed again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    task = new DownloadWebPageTask();
                    urlHolder[0] = "http://" + ipAddress + "/" + openCommand;
                    if (urlHolder[0] != null) {
                        task.execute(new String[]{urlHolder[0]});
                    }
                }
            }, 250);
        } else if (Utils.isOnline == 0) {//remote server through particle

            // The remote close command is sent only when a network connection exists, but the open
            // command is still scheduled 100 ms later; the channel is appended to both.
            if (NetworkConnection.hasNetworkConnection(CurtainMotorsActvity.this) == true) {
                setTimerFunction(closeCommand + dataModel.getChannel());
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setTimerFunction(openCommand + dataModel.getChannel());

                }
            }, 100);

        }

    }

    //AsyncTask running in the background to fetch the status from the local server
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        /**
         * Requests each URL in turn and joins all body lines into one string. A failed request
         * adds nothing, and its client is shut down in finally either way.
         */
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                Utils.printLog("onPreExecute", " enter  " + url);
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
                    buffer.close();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }

            return response;
        }

        //calling once it completed
        @Override
        protected void onPostExecute(String result) {

            // Html.fromHtml removes any HTML markup so that only the JSON text is left to parse.
            String st = Html.fromHtml(result).toString();

            if (result == "") {
                Utils.isOnline = 1;
            } else {
                if (st != "") {
                    try {
                        Utils.printLog("onPostExecute", " result " + Html.fromHtml(result).toString());
                        // The reply must carry "status" and "ip_address"; if either is missing, a
                        // JSONException is thrown and only logged.
                        JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                        String responce = jsonObject.getString("status");
                        String responceIP = jsonObject.getString("ip_address");

                        // Saves the address the device reported, so the next local request goes
                        // there.
                        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                        editor.putString("ip_address", responceIP);
                        editor.apply();
                        editor.commit();

                        //responce comes from server
                        statusUpdateMethos(responce);

                    } catch (JSONException e) {
                        Utils.printLog("AllRoomsActivity ", " JSONException " + Html.fromHtml(result).toString());

                    }
                }
            }

        }
    }

    //responce from particle
    @Override
    public void OnControlResponce(final String responce) {
        // Replies from ControllingClass may arrive off the main thread; null or empty replies are
        // ignored, and the rest are stored and passed to statusUpdateMethos.
        CurtainMotorsActvity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responce != null && !responce.isEmpty()) {
                    responceMqttStr = responce;

                    statusUpdateMethos(responce);
                }
            }
        });
    }
}
