/*
 * On each resume, and on pull-to-refresh, the stored UserId and token are sent through Retrofit.
 * The reply's data string goes to onFlagsUpdated, which rebuilds the rows through inItView.
 * inItView maps up to the first five characters to rows with fixed titles and installs a new
 * NotifAdapter with this activity as its listener. The nested classes are the row model and
 * request bodies.
 */
package com.minoto.aven.otheractivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.minoto.aven.NotifAdapter;
import com.minoto.aven.NotifiCations.NotificationsActivity;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one switch row per notification category. The rows are built from a string of '0'/'1'
 * flags that the server sends on resume (get-custom-notification) and after each save, which the
 * adapter passes back through onFlagsUpdated.
 */
public class NotificationMangActivity extends BaseActivity implements NotifAdapter.MyInterface {

    /**
     * Set to this in onCreate and handed to every new NotifAdapter as its callback.
     */
    NotifAdapter.MyInterface listener;
    private SharedPreferences preferences;

    private List<NNotifModel> list;
    private RecyclerView recyclerView;
    private NotifAdapter notifAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_mang);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notification Manager...");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        listener = this;


        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        final SwipeRefreshLayout mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh reuses onResume to repeat the request. The spinner stops at
                        // once, before the reply arrives, because enqueue returns immediately.
                        NotificationMangActivity.this.onResume();

                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retrofit runs the call in the background and delivers the callback on the main thread on
        // Android, so inItView may touch views there. A null body or a failure leaves the current
        // rows as they are.
        ApiClient.getClient().create(ApiInterface.class).getNotificationData(new NotificationsActivity.NotificationModel2(
                preferences.getString("UserId", ""), preferences.getString("token", ""))).enqueue(new Callback<Responce>() {
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                if (response.body() != null) onFlagsUpdated(response.body().getData());
            }

            public void onFailure(Call<Responce> call, Throwable t) {
            }
        });
    }

    /**
     * A null value returns before the list is touched, so the previous rows stay.
     */
    private void inItView(String functionalValue) {

        if (functionalValue == null) {
            return;
        }

        String string = functionalValue;
        // parts[k] is read as the k-th flag character, and each row is added only when the string
        // is long enough to hold that position.
        String[] parts = string.split("");

        list = new ArrayList<>();


        // Rows follow character position: 0 for all, 1 for hub/power, 2 for geyser, 3 for door
        // sensor and 4 for AC. Any character other than '1' gives a row that is off. For "1011"
        // the list gets four rows, on, off, on and on, and no AC row.
        if (functionalValue.length() >= 1) {

            if (parts[0].equals("1")) {
                list.add(new NNotifModel(parts[0], "All Notifications", true));

            } else {
                list.add(new NNotifModel(parts[0], "All Notifications", false));

            }

        }
        if (functionalValue.length() >= 2) {
            if (parts[1].equals("1")) {

                list.add(new NNotifModel(parts[1], "Hub/Power Notifications", true));

            } else {

                list.add(new NNotifModel(parts[1], "Hub/Power Notifications", false));
            }
        }
        if (functionalValue.length() >= 3) {
            if (parts[2].equals("1")) {

                list.add(new NNotifModel(parts[2], "Geyser Notifications", true));
            } else {

                list.add(new NNotifModel(parts[2], "Geyser Notifications", false));

            }
        }
        if (functionalValue.length() >= 4) {
            if (parts[3].equals("1")) {

                list.add(new NNotifModel(parts[3], "Door Sensor Notifications", true));
            } else {
                list.add(new NNotifModel(parts[3], "Door Sensor Notifications", false));
            }
        }
        // The ==5 and >5 branches add the same AC row, so characters beyond the fifth are ignored.
        if (functionalValue.length() == 5) {
            if (parts[4].equals("1")) {

                list.add(new NNotifModel(parts[4], "AC Notifications \n      coming soon.. ", true));
            } else {
                list.add(new NNotifModel(parts[4], "AC Notifications \n      coming soon.. ", false));
            }
        } else if (functionalValue.length() > 5) {
            if (parts[4].equals("1")) {

                list.add(new NNotifModel(parts[4], "AC Notifications \n      coming soon.. ", true));
            } else {
                list.add(new NNotifModel(parts[4], "AC Notifications \n      coming soon.. ", false));
            }
        }


        Log.e("TAG", " list size() " + list.size());


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is built on each update instead of refreshing the old one, and it receives
        // the listener so it can call back into this activity.
        notifAdapter = new NotifAdapter(NotificationMangActivity.this, list, listener);


        recyclerView.setAdapter(notifAdapter);


    }

    @Override
    public void onFlagsUpdated(String joinedString) {
        inItView(joinedString);

    }

    /**
     * After the default back handling, SettingsActivity is started and this screen is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }


    /**
     * One row: the raw flag character, the title shown, and whether the switch is on.
     */
    public static class NNotifModel {
        String input;
        String topic;
        boolean trufalse;

        public NNotifModel(String input, String topic, boolean trufalse) {
            this.input = input;
            this.topic = topic;
            this.trufalse = trufalse;
        }

        public String getTopic() {
            return topic;
        }

        public boolean isTrufalse() {
            return trufalse;
        }

        public String getInput() {
            return input;
        }
    }


    /**
     * Bundles a user id, a token and a functionality string into one object.
     */
    public static class NotificationModel {
        String userid;
        String token;
        String functionality;

        public NotificationModel(String userid, String token, String functionality) {
            this.userid = userid;
            this.token = token;
            this.functionality = functionality;

        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing NotificationMangActivity.
     * onResume uses NotificationsActivity's NotificationModel2 instead.
     */
    public class NotificationModel2 {
        String userid;
        String token;

        public NotificationModel2(String userid, String token) {
            this.userid = userid;
            this.token = token;

        }
    }
}
