/*
 * Shows the signed-in user's notification switches, kept on the server as a five-character string
 * of '1' and '0' flags. onResume and pull-to-refresh call getNotificationEnableData, which posts
 * the user id and token from SharedPreferences. A "Success" reply goes to loadRefreshData, which
 * turns the flags into five NNotifModel rows in getList and rebinds the RecyclerView. NAdapter
 * holds the same list object, so a user toggle changes those rows in place.
 * sendNotificationEnableData then re-encodes all five flags, posts them and reloads the rows from
 * the reply.
 */
package com.minoto.aven.NotifiCations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.otheractivities.NotificationMangActivity;
import com.minoto.aven.otheractivities.SettingsActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity {
    /**
     * Holds "UserId" and "token", read again before every request; it uses the same file name (the
     * package name) that NAdapter opens.
     */
    private SharedPreferences preferences;
    /**
     * Shared by reference with NAdapter as nList, so clear/add here and set() in the adapter act
     * on the same rows; after a successful load it holds five rows in flag order.
     */
    private List<NNotifModel> getList;

    private RecyclerView recyclerView;
    private NAdapter nAdapter;
    private LinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notification Manager...");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the onBackPressed override below, so the toolbar arrow also ends in
                // SettingsActivity.
                onBackPressed();
            }
        });
        // Mode 0 is MODE_PRIVATE.
        preferences = getSharedPreferences(getPackageName(), 0);


        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        getList = new ArrayList<>();

        // The adapter starts over an empty list; rows appear only once loadRefreshData fills it.
        nAdapter = new NAdapter(NotificationsActivity.this, getList);
        recyclerView.setAdapter(nAdapter);

        final SwipeRefreshLayout mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the notification settings from the server.
                onResume();
                // The spinner is cleared at once because the fetch is asynchronous; its progress
                // shows in the ProgressDialog instead.
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Android calls onResume right after onCreate, so together these issue two fetches on
        // first launch.
        intializationData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, so changes saved from
        // elsewhere appear.
        intializationData();
    }

    private void intializationData() {

        getNotificationEnableData();

    }


    /**
     * Posts NotificationModel2 and handles the reply: "Success" hands the data string to
     * loadRefreshData; any other non-null message is shown as is; a null message, a non-200 code
     * or a network failure each show their own generic text.
     */
    private void getNotificationEnableData() {

        // Shown before the call and dismissed in both onResponse and onFailure, so it closes on
        // every outcome.
        final ProgressDialog pd = new ProgressDialog(NotificationsActivity.this);
        pd.setMessage("loading");
        pd.show();
        // Missing keys fall back to "" and the request is still sent.
        String userid = preferences.getString("UserId", "");
        String token = preferences.getString("token", "");

        NotificationModel2 notificationModel = new NotificationModel2(userid, token);
        ApiInterface apiInterface;

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getNotificationData(notificationModel).enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {

                // isSuccessful accepts any 2xx code; the extra check narrows this to exactly 200,
                // so a 204 reply takes the generic error path.
                if ((response.code() == 200) && (response.isSuccessful())) {

                    if (response.body().getMessage2() != null) {
                        // Only "Success" rebuilds the list; every other server message, this one
                        // included, is shown and leaves the current rows untouched.
                        if (response.body().getMessage2().equals("No Data Availabale")) {

                            Utils.showMessageDialog(response.body().getMessage2(), NotificationsActivity.this);

                        } else if (response.body().getMessage2().equals("Success")) {

                            /**update responce that came from server **/
                            loadRefreshData(response.body().getData());

                        } else {
                            Utils.showMessageDialog(response.body().getMessage2(), NotificationsActivity.this);

                        }

                    } else {
                        Utils.showMessageDialog("Something went wrong!1", NotificationsActivity.this);
                    }
                } else {

                    Utils.showMessageDialog("Something went wrong!2", NotificationsActivity.this);
                }
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Utils.showMessageDialog("Something went wrong!3", NotificationsActivity.this);
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }
        });


    }

    /**
     * Parses the first five characters of the trimmed string as flags for All, Hub/Power, Geyser,
     * Door Sensor and AC. A null or empty string, or one under five characters after trimming,
     * returns before the list or view is touched. Example: " 10110 " trims to "10110", giving All
     * on, Hub off, Geyser on, Door on and AC off. Extra characters are ignored, and any character
     * other than '1' means off.
     */
    private void loadRefreshData(String data) {


        if (data == null) {
            return;
        } else if (data.equals("")) {
            return;
        } else if (data.trim().length() < 5) {
            return;
        } else {
            // Each substring(n, n+1) is a one-character string, compared with "1" below.
            String t1 = data.trim().substring(0, 1);
            String t2 = data.trim().substring(1, 2);
            String t3 = data.trim().substring(2, 3);
            String t4 = data.trim().substring(3, 4);
            String t5 = data.trim().substring(4, 5);

            data.split("");

            // Clearing first makes a reload replace the rows rather than append to them.
            getList.clear();

            if (data.length() >= 1) {

                if (t1.equals("1"))
                    getList.add(new NNotifModel(t1, "All Notifications", true, true));
                else
                    getList.add(new NNotifModel(t1, "All Notifications", false, true));
            } else {
                getList.add(new NNotifModel(t1, "All Notifications", false, true));
            }

            if (data.length() >= 2) {

                if (t2.equals("1"))
                    getList.add(new NNotifModel(t2, "Hub/Power Notifications", true, true));
                else
                    getList.add(new NNotifModel(t2, "Hub/Power Notifications", false, true));
            } else {
                getList.add(new NNotifModel(t2, "Hub/Power Notifications", false, true));
            }


            if (data.length() >= 3) {

                // The Geyser and AC rows get isVisible false, so the adapter hides their mnLayout
                // and the user cannot toggle them directly.
                if (t3.equals("1"))
                    getList.add(new NNotifModel(t3, "Geyser Notifications", true, false));
                else
                    getList.add(new NNotifModel(t3, "Geyser Notifications", false, false));
            } else {
                getList.add(new NNotifModel(t3, "Geyser Notifications", false, false));
            }


            if (data.length() >= 4) {

                if (t4.equals("1"))
                    getList.add(new NNotifModel(t4, "Door Sensor Notifications", true, true));
                else
                    getList.add(new NNotifModel(t4, "Door Sensor Notifications", false, true));
            } else {
                getList.add(new NNotifModel(t4, "Door Sensor Notifications", false, true));
            }


            if (data.length() >= 5) {

                if (t5.equals("1"))
                    getList.add(new NNotifModel(t5, "AC Notifications \n      coming soon.. ", true, false));
                else
                    getList.add(new NNotifModel(t5, "AC Notifications \n      coming soon.. ", false, false));
            } else {
                getList.add(new NNotifModel(t5, "AC Notifications \n      coming soon.. ", false, false));
            }


        }

        // Removing and reattaching the adapter and layout manager makes the RecyclerView drop its
        // existing holders and bind every row again; notifyDataSetChanged then picks up the new
        // count.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NotificationsActivity.this.recyclerView.setAdapter(null);
                NotificationsActivity.this.recyclerView.setLayoutManager(null);
                NotificationsActivity.this.recyclerView.setAdapter(nAdapter);
                NotificationsActivity.this.recyclerView.setLayoutManager(linearLayoutManager);
                NotificationsActivity.this.nAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Inner class, so it can call the activity's runOnUiThread and loadRefreshData. It binds each
     * row to a numbered label, a switch and a layout shown per isVisible, and turns user toggles
     * into a save request.
     */
    public class NAdapter extends RecyclerView.Adapter<NAdapter.MyViewHolder> {

        Context context;
        List<NNotifModel> nList;
        SharedPreferences preferences;


        public NAdapter(Context context, List<NNotifModel> nList) {
            // Reads the same preference file as the activity for the user id and token.
            preferences = context.getSharedPreferences(context.getPackageName(), 0);
            this.context = context;
            this.nList = nList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rowlayoutt, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final int i = position;
            // Positions are zero-based and the label is one-based, so position 0 shows " 1 . All
            // Notifications".
            String pos = String.valueOf(position + 1);
            holder.area_tv.setText(" " + pos + " . " + nList.get(position).getTopic());
            boolean isVisible = nList.get(position).isVisible();

            if (isVisible)
                holder.mnLayout.setVisibility(View.VISIBLE);
            else
                holder.mnLayout.setVisibility(View.GONE);


            // On the main thread, runOnUiThread runs this at once, so the switch is set before the
            // listener below is replaced. Any listener left from an earlier binding ignores the
            // change through its isPressed check.
            NotificationsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    holder.sw_lock.setChecked(nList.get(i).isTrufalse());

                }
            });


            holder.sw_lock.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a touch by the user proceeds; setChecked calls made during binding send
                    // no request.
                    if (!buttonView.isPressed()) return;

                    List<NNotifModel> strings = new ArrayList<>();

                    if (isChecked) {
                        // Row 0 is the master switch and gives all five rows its state, keeping
                        // Geyser and AC hidden. This needs nList to hold five rows, which
                        // loadRefreshData provides.
                        if (i == 0) {
                            nList.set(0, new NNotifModel("1", nList.get(0).getTopic(), true, true));
                            nList.set(1, new NNotifModel("1", nList.get(1).getTopic(), true, true));
                            nList.set(2, new NNotifModel("1", nList.get(2).getTopic(), true, false));
                            nList.set(3, new NNotifModel("1", nList.get(3).getTopic(), true, true));
                            nList.set(4, new NNotifModel("1", nList.get(4).getTopic(), true, false));

                        } else {
                            // Any other row changes only itself and is rebuilt with isVisible
                            // true.
                            nList.set(i, new NNotifModel("1", nList.get(i).getTopic(), true, true));
                        }
                        // Copies the rows in order; the other switches change on screen only when
                        // the server reply passes through loadRefreshData.
                        strings.addAll(nList);
                    } else {

                        if (i == 0) {
                            nList.set(0, new NNotifModel("0", nList.get(0).getTopic(), false, true));
                            nList.set(1, new NNotifModel("0", nList.get(1).getTopic(), false, true));
                            nList.set(2, new NNotifModel("0", nList.get(2).getTopic(), false, false));
                            nList.set(3, new NNotifModel("0", nList.get(3).getTopic(), false, true));
                            nList.set(4, new NNotifModel("0", nList.get(4).getTopic(), false, false));

                        } else {
                            nList.set(i, new NNotifModel("0", nList.get(i).getTopic(), false, true));
                        }
                        strings.addAll(nList);
                    }


                    sendNotificationEnableData(strings);

                }

            });


        }

        /**
         * Encodes the checked state of the first five rows in row order, e.g. All off, Hub on,
         * Geyser off, Door on, AC off gives "01010". Fewer than five rows makes get() throw.
         */
        private void sendNotificationEnableData(List<NNotifModel> strings) {

            String size = "" + strings.size();

            final ProgressDialog pd = new ProgressDialog(context);
            pd.setMessage("loading");
            pd.show();
            String t1 = strings.get(0).isTrufalse() ? "1" : "0";
            String t2 = strings.get(1).isTrufalse() ? "1" : "0";
            String t3 = strings.get(2).isTrufalse() ? "1" : "0";
            String t4 = strings.get(3).isTrufalse() ? "1" : "0";
            String t5 = strings.get(4).isTrufalse() ? "1" : "0";


            String data = t1 + t2 + t3 + t4 + t5;

            if (data.length() == 5) {

                String userid = preferences.getString("UserId", "");
                String token = preferences.getString("token", "");

                // The flag string travels as the functionality field of NotificationMangActivity's
                // NotificationModel.
                NotificationMangActivity.NotificationModel notificationModel = new NotificationMangActivity.NotificationModel(userid, token, data);
                ApiInterface apiInterface;

                apiInterface = ApiClient.getClient().create(ApiInterface.class);
                apiInterface.sendNotificationData(notificationModel).enqueue(new Callback<Responce>() {
                    @Override
                    public void onResponse(Call<Responce> call, Response<Responce> response) {

                        if ((response.code() == 200) && (response.isSuccessful())) {

                            if (response.body().getMessage2() != null) {
                                // On "Success" the reply's data goes to the activity's
                                // loadRefreshData, so every switch then matches what the server
                                // returned.
                                if (response.body().getMessage2().equals("Success")) {
                                    /**update responce that came from server **/
                                    loadRefreshData(response.body().getData());


                                } else {
                                    // Any other message is shown, and the rows keep the user's
                                    // local change.
                                    Utils.showMessageDialog(response.body().getMessage2(), context);

                                }
                            } else {
                                Utils.showMessageDialog("Something went wrong!4", context);

                            }

                        } else {
                            Utils.showMessageDialog("Something went wrong!5", context);
                        }

                        if (pd != null) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Responce> call, Throwable t) {
                        // On a network failure the rows also keep the toggled state.
                        Utils.showMessageDialog("Something went wrong!6", context);

                        if (pd != null) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }


                    }
                });
            } else {
                String t1a = "1" + strings.get(0).isTrufalse();
                String t2a = "\n2" + strings.get(1).isTrufalse();
                String t3a = "\n3" + strings.get(2).isTrufalse();
                String t4a = "\n4" + strings.get(3).isTrufalse();
                String t5a = "\n5" + strings.get(4).isTrufalse();


                String datat = t1a + t2a + t3a + t4a + t5a + "\n";


                Utils.showMessageDialog(" Missing data!" + data + "\n" + data.length() + "/n - size " + size + " \n " + datat, context);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }


        }


        @Override
        public int getItemCount() {
            // Follows the shared list: zero until the first successful load, then five.
            return nList.size();
        }

        /**
         * Holds the three views of an inflated row so binding does not look them up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView area_tv;
            Switch sw_lock;
            LinearLayout mnLayout;


            public MyViewHolder(View view) {
                super(view);
                area_tv = view.findViewById(R.id.area_tv);

                sw_lock = view.findViewById(R.id.sw_lock);
                mnLayout = view.findViewById(R.id.mnLayout);


            }
        }
    }


    /**
     * One switch row. input keeps the flag character it was built from, trufalse is the switch
     * state and isVisible controls mnLayout. The adapter replaces rows instead of changing their
     * fields.
     */
    public static class NNotifModel {
        String input;

        String topic;
        boolean trufalse;
        boolean isVisible;

        public NNotifModel(String input, String topic, boolean trufalse, boolean isVisible) {
            this.input = input;
            this.topic = topic;
            this.trufalse = trufalse;
            this.isVisible = isVisible;
        }


        public String getTopic() {
            return topic;

        }

        public boolean isTrufalse() {
            return trufalse;

        }

        public boolean isVisible() {
            return isVisible;

        }

        public String getInput() {
            return input;

        }


    }

    /**
     * This is the request body for the fetch call, holding only the user id and token
     * (NotificationMangActivity sends it too).
     */
    public static class NotificationModel2 {
        String userid;
        String token;

        public NotificationModel2(String userid, String token) {
            this.userid = userid;
            this.token = token;
        }
    }

    /**
     * Carries user id, token and a functionality string; the adapter's save request builds
     * NotificationMangActivity.NotificationModel, not this class.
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
     * super finishes this activity, then SettingsActivity is started, so Back always leads to
     * Settings whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }
}
