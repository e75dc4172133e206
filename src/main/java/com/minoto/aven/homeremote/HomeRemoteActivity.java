/*
 * Home screen of the LAN login. The three buttons open AllRoomsOfflineActivity with a "loadtype"
 * extra of ALL, ON or OFF. The curtain list is rebuilt from DatabaseHelper in onCreate, again on
 * each onResume and after each command. A curtain tap starts LanCommand, which sends both feed ids
 * to the hub on a background thread. On the main thread it then writes each parsed status to the
 * database and refreshes the list.
 */
package com.minoto.aven.homeremote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.allroomsloads.AllRoomsOfflineActivity;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen of the in-home (Wi-Fi) login: opens the all-rooms grid controlled over the LAN
 * (AllRoomsOfflineActivity) and lists the curtains, whose commands go to the hub over the LAN
 * (http://<ip_address>/<command>).
 */
public class HomeRemoteActivity extends BaseActivity implements CurtainsAdapter.curtainClick {

    /**
     * Reads the curtain feeds for the list and records the statuses that the hub's replies return.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Supplies ip_address for each command URL and UserId for each status update.
     */
    private SharedPreferences shared;
    private CurtainsAdapter curtainsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_remote);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Home Remote");
        setSupportActionBar(toolbar);
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        databaseHelper = new DatabaseHelper(this);

        findViewById(R.id.all_btn).setOnClickListener(v -> openRooms("ALL"));
        findViewById(R.id.on_btn).setOnClickListener(v -> openRooms("ON"));
        findViewById(R.id.off_btn).setOnClickListener(v -> openRooms("OFF"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onResume runs right after onCreate, so these first rows are rebuilt once more straight
        // away.
        curtainsAdapter = new CurtainsAdapter(this, curtains(), this);
        recyclerView.setAdapter(curtainsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each return to the screen, so status changes stored elsewhere are shown.
        curtainsAdapter.notifi(curtains());
    }

    private void openRooms(String loadType) {
        startActivity(new Intent(this, AllRoomsOfflineActivity.class).putExtra("loadtype", loadType));
    }

    /** One row per curtain motor: a feed and the next feed of the same board (first 4 characters). */
    private List<DataModel> curtains() {
        List<DataModel> feeds = databaseHelper.getCurtainsList();
        List<DataModel> rows = new ArrayList<>();
        // Each feed id must have at least four characters. For ids 1234a, 1234b and 9999a, the
        // first two share "1234" and form one row, and 9999a has no partner, so it is left out. An
        // empty or one-feed list gives no rows.
        for (int d = 0; d + 1 < feeds.size(); d++) {
            DataModel o = feeds.get(d), c = feeds.get(d + 1);
            if (!c.getFeedId().startsWith(o.getFeedId().substring(0, 4))) continue;
            DataModel row = new DataModel();
            row.setArea(o.getArea());
            row.setFeedId(o.getFeedId());
            row.setChannel(o.getChannel());
            row.setOfeedid(o.getFeedId());
            row.setOlastStatusValue(o.getLastStatusValue());
            row.setCfeedid(c.getFeedId());
            row.setClastStatusValue(c.getLastStatusValue());
            rows.add(row);
            // Together with the loop's own step, this skips both feeds of the pair; an unmatched
            // feed advances by one, so the next feed is tried as the opener.
            d++;
        }
        return rows;
    }

    /** Sends the second command first (the motor that must stop), then the first, each over the LAN. */
    @Override
    public void curtain(DataModel model, int index, String ofeedid, String cfeedid) {
        // doInBackground sends the varargs in this order, one after another on the same background
        // thread.
        new LanCommand().execute(cfeedid, ofeedid);
    }

    /** GETs http://<ip_address>/<command> for each command and stores the status each reply gives. */
    private class LanCommand extends AsyncTask<String, Void, List<String>> {
        @Override
        protected List<String> doInBackground(String... commands) {
            List<String> replies = new ArrayList<>();
            for (String command : commands) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL("http://"
                            + shared.getString("ip_address", "") + "/" + command).openConnection();
                    // A connect or read that hangs gives up after 3 s, and the command is skipped.
                    c.setConnectTimeout(3000);
                    c.setReadTimeout(3000);
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[1024];
                        // read returns -1 at the end of the stream, which stops the copy.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        replies.add(out.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    Utils.printLog("HomeRemoteActivity", " no answer from the hub " + e);
                }
            }
            return replies;
        }

        @Override
        protected void onPostExecute(List<String> replies) {
            // Runs on the main thread, so the database writes and the list refresh happen there.
            for (String reply : replies) {
                try {
                    String status = new JSONObject(reply).getString("status");
                    // 16 or 17 characters: feed id (14), state, channel; otherwise the state is the last character
                    boolean withChannel = status.length() == 16 || status.length() == 17;
                    String feedId = withChannel ? status.substring(0, 14) : Utils.removeLastCharOptional(status);
                    databaseHelper.updateLastSatatus(shared.getString("UserId", ""),
                            withChannel ? status.substring(0, 15) : status, feedId, Utils.getTimeDate());
                } catch (Exception e) {
                    Utils.printLog("HomeRemoteActivity", " unreadable reply " + reply);
                }
            }
            // Redrawn after all replies, even when none of them could be read.
            curtainsAdapter.notifi(curtains());
        }
    }
}
