/*
 * Shows the user's schedules from a local database table and keeps that table in step with a
 * server. getSchedulesData2 fetches the list for the stored user id, rewrites the local event rows
 * from the reply, then calls getSchedulesData, which reads the table back and binds it to both a
 * ListView and a RecyclerView. This fetch runs on resume, on pull-to-refresh and after each
 * delete. Swiping a RecyclerView row asks for confirmation until the user first agrees, refuses to
 * delete a schedule whose on/off window contains the current time, and otherwise posts a delete
 * request; on success the row is removed and the list is reloaded through updateView.
 */
package com.minoto.aven.schedules;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.MSchedule;
import com.minoto.aven.R;
import com.minoto.aven.SSchedule;
import com.minoto.aven.Schedlues;
import com.minoto.aven.ScheduleSQModel;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.mschedules.MSchedulessActivity;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is itself the click listener handed to RecyclerViewAdapter, so the adapter can call
 * back into updateView.
 */
public class ScheduleTimers extends BaseActivity implements RecyclerViewAdapter.CallViewClickListener {
    private String strUsr;
    DatabaseHelper databaseHelper;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Starts false, so the first swipe opens a Yes/No dialog; it becomes true when the user
     * presses OK, and later swipes skip the dialog for the life of this activity instance.
     */
    private boolean isAgreeForDelete;
    private boolean isSetchenged;
    /**
     * Row index scrolled to after every reload; it stays 0 until updateView stores the index of a
     * deleted row.
     */
    private int selectedPosition;
    private RecyclerViewAdapter mAdapter;
    /**
     * Preferences file named after the package, read only for "UserId"; a missing id is sent to
     * the server as an empty string.
     */
    private SharedPreferences shared;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_timers);
        shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Created here because the fetch started from onResume, which follows onCreate, writes
        // through it in its callback.
        databaseHelper = new DatabaseHelper(this);
        Toolbar Actionbar_smac = findViewById(R.id.toolbar);
        Actionbar_smac.setTitle("Schedules..");
        setSupportActionBar(Actionbar_smac);
        Actionbar_smac.setNavigationIcon(R.drawable.left_arrow);
        Actionbar_smac.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must be set before any reload, because getSchedulesData passes this field to every new
        // RecyclerViewAdapter.
        callViewClickListener = ScheduleTimers.this;
        listView = findViewById(R.id.lv);
        recyclerView = findViewById(R.id.recycler);
        Button btn_onetime = (Button) findViewById(R.id.btn_onetime);
        btn_onetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vc) {
                Intent intent = new Intent(ScheduleTimers.this, ScheduleActivity.class);
                startActivity(intent);
            }
        });
        // Attaches the swipe handler to recyclerView, so it has to run after recyclerView is
        // looked up above.
        enableSwipeToDeleteAndUndo();

        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The pull spinner is hidden at once; while the fetch runs,
                        // getSchedulesData2 shows its own progress dialog instead. With no
                        // connection the refresh does nothing.
                        mySwipeRefreshLayout.setRefreshing(false);
                        try {
                            if (NetworkConnection.hasNetworkConnection(ScheduleTimers.this)) {
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        // Connectivity is checked a second time inside the posted
                                        // Runnable, just before the fetch starts.
                                        if (NetworkConnection.hasNetworkConnection(ScheduleTimers.this)) {
                                            getSchedulesData2(shared.getString("UserId", ""));
                                        }
                                    }
                                });


                            }
                        } catch (Exception e) {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // After the default back handling, MainActivity is started explicitly, so both the back
        // key and the toolbar arrow end on the main screen.
        startActivity(new Intent(ScheduleTimers.this, MainActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches whenever the activity comes to the front, including on return from
        // ScheduleActivity. Without a connection, neither a fetch nor a reload from the local
        // table happens here.
        if (NetworkConnection.hasNetworkConnection(ScheduleTimers.this)) {
            getSchedulesData2(shared.getString("UserId", ""));
        }
    }

    /**
     * Shows a progress dialog, queues an asynchronous schedule request for the given user id, and
     * does all table updates and the list reload in the Retrofit callback.
     */
    private void getSchedulesData2(String usr) {
        // The dialog is dismissed in the callback, for every reply and on failure.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<MSchedule> responceCall = apiService.doGetSchedluesData(usr);
        responceCall.enqueue(new retrofit2.Callback<MSchedule>() {

            @Override
            public void onResponse(retrofit2.Call<MSchedule> call, retrofit2.Response<MSchedule> response) {
                // Only a 200 reply touches the local table. Any other status leaves the table as
                // it was, but still falls through to the dialog dismissal and the reload below.
                if (response.code() == 200 && response.isSuccessful()) {
                    // Exactly these two message strings count as usable replies; any other message
                    // clears the table. A usable reply whose sSchedule is null leaves the table
                    // unchanged.
                    if (response.body().getErrormsg().equals("Success") || response.body().getErrormsg().equals(" No Data Available For Given Inputs")) {
                        SSchedule sSchedule = response.body().getsSchedule();
                        if (sSchedule != null) {
                            List<Schedlues> sSchedlues = sSchedule.getScheduleList();
                            if (sSchedlues != null && sSchedlues.size() != 0) {

                                // The table is replaced, not merged: with three schedules in the
                                // reply, all old rows are deleted, statuses are reset, and then
                                // three fresh rows are inserted, each marked "true" and stamped
                                // with the current time.
                                databaseHelper.deleteAllEventrows();
                                databaseHelper.updateStatus();
                                for (int i = 0; i < sSchedlues.size(); i++) {
                                    String ltScheduleId = sSchedlues.get(i).getLtScheduleId();
                                    String userId = sSchedlues.get(i).getUserId();
                                    sSchedlues.get(i).getProductNumber();
                                    sSchedlues.get(i).getLoadTypeId();
                                    String loadType = sSchedlues.get(i).getLoadType();
                                    String onTime = sSchedlues.get(i).getOnTime();
                                    String onTimeActivity = sSchedlues.get(i).getOnTimeActivity();
                                    String offTime = sSchedlues.get(i).getOffTime();
                                    String repetablility = sSchedlues.get(i).getSchedulerepeatstatus();
                                    String repetablility2 = sSchedlues.get(i).getArea();
                                    String lastStatusValue = sSchedlues.get(i).getLastStatusValue();
                                    // Argument order matters: the area is passed in the fourth
                                    // slot, the repeat status in the tenth, and the schedule id
                                    // last.
                                    databaseHelper.insertEvents(userId, onTime, offTime, repetablility2, onTimeActivity, lastStatusValue, loadType, Utils.getCurrent(), "true", repetablility, ltScheduleId);
                                    // Runs once per schedule, updating the user's status with that
                                    // schedule's on-time activity and the current date.
                                    databaseHelper.updateScheduleSatatus(userId, "true", onTimeActivity, Utils.getCurrentDate());
                                }

                            } else {
                                databaseHelper.deleteAllEventrows();
                                databaseHelper.updateStatus();
                            }
                        }

                    } else {
                        databaseHelper.deleteAllEventrows();
                        databaseHelper.updateStatus();
                    }

                }
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // The reload runs after every reply, including non-200 ones, so the lists always
                // redraw from whatever the table now holds.
                getSchedulesData();
            }

            @Override
            public void onFailure(retrofit2.Call<MSchedule> call, Throwable t) {

                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // On a network failure the table is not touched and the lists are not rebuilt;
                // only the error message is shown.
                Toast.makeText(ScheduleTimers.this, t.getMessage(), Toast.LENGTH_LONG).show();


            }

        });
    }

    /**
     * Reads every row from the local table and builds new adapters for both the ListView and the
     * RecyclerView on each call, so both views always show the same rows.
     */
    private void getSchedulesData() {
        List<ScheduleSQModel> allAvenEvents = databaseHelper.getAllAvenEvents();
        ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this, allAvenEvents);
        listView.setAdapter(scheduleAdapter);
        mAdapter = new RecyclerViewAdapter(ScheduleTimers.this, allAvenEvents, callViewClickListener);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // After a delete, selectedPosition holds the removed row's index, so the rebuilt list
        // reopens near where the user swiped.
        recyclerView.scrollToPosition(selectedPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the current moment is strictly after the first timestamp and strictly
     * before the second, both in dd-MM-yyyy HH:mm:ss. For example, with on at 08:00:00 and off at
     * 10:00:00 on today's date, 09:15 gives true, while exactly 10:00:00 gives false. An off time
     * earlier than the on time can never give true. An unparseable string is caught and gives
     * false.
     */
    private boolean compareDates(String timestamp0, String timestamp) {
        try {
            boolean onTime = false;
            boolean timeIsBetween = false;
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date ontime = format.parse(timestamp0);
            Date offtime = format.parse(timestamp);
            Date currenttime = new Date();
            onTime = ontime.after(offtime);
            timeIsBetween = ontime.before(offtime);
            if (currenttime.after(ontime) && currenttime.before(offtime)) {
                return true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void enableSwipeToDeleteAndUndo() {
        // Subclasses SwipeToDeleteCallback so that every swipe goes through the confirmation,
        // running-check and server-delete steps below before anything leaves the adapter.
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
                // The user already agreed once, so the swipe goes straight to the running check
                // without a dialog.
                if (isAgreeForDelete) {
                    final int position = viewHolder.getAdapterPosition();
                    ScheduleSQModel scheduleSQModel = mAdapter.getData().get(position);

                    String timestamp0 = scheduleSQModel.getOnTimestap();
                    String timestamp = scheduleSQModel.getOffTimestamp();
                    // A schedule whose window contains the current time is not deleted. The notice
                    // is shown, and notifyDataSetChanged redraws the swiped row back in place.
                    if (compareDates(timestamp0, timestamp)) {

                        AlertDialog alertDialog = new AlertDialog.Builder(ScheduleTimers.this).create();
                        alertDialog.setTitle("Notice");
                        alertDialog.setMessage("Your schedule running now!");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        recyclerView.scrollToPosition(position);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                        alertDialog.show();
                        // The row is restored immediately, not only when OK is pressed, so it is
                        // back in the list while the notice is still open.
                        recyclerView.scrollToPosition(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The request body has the form {"obj":[{"scheduleid": <id>}]}, one object
                        // per deleted schedule.
                        JSONObject data = new JSONObject();
                        JSONArray ja = new JSONArray();
                        JSONObject obj = new JSONObject();
                        try {

                            obj.put("scheduleid", scheduleSQModel.getScheduleId());
                            ja.put(obj);
                            data.put("obj", ja);
                        } catch (JSONException e) {
                            // If the body cannot be built, the row is restored and no request is
                            // sent.
                            recyclerView.scrollToPosition(position);
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                        // The JSON text is sent as the raw request body with an application/json
                        // UTF-8 media type.
                        Call call1 = apiService.deleteSchedule(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                data.toString()));
                        call1.enqueue(new retrofit2.Callback<Responce>() {
                            @Override
                            public void onResponse(final Call<Responce> call, final retrofit2.Response<Responce> response) {
                                if (response.code() == 200 && response.isSuccessful()) {
                                    Log.e("Schedule ", " " + response.body().getMessage());

                                    // The row is removed from the adapter only after the server
                                    // confirms the delete, and the list is then reloaded so the
                                    // local table and the ListView follow. On any other outcome
                                    // the row is redrawn in place.
                                    mAdapter.removeItem(position);
                                    updateView(position);

                                } else {
                                    // A non-200 reply removes nothing; the swiped row is redrawn
                                    // at its position.
                                    recyclerView.scrollToPosition(position);

                                    mAdapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void onFailure(Call<Responce> call, Throwable t) {
                                // On failure the row is restored silently; unlike the confirmation
                                // path, no toast is shown here.
                                recyclerView.scrollToPosition(position);

                                mAdapter.notifyDataSetChanged();


                            }
                        });
                    }


                } else {
                    // Not cancelable, so the dialog can only close through No or OK, and one of
                    // them always restores or handles the swiped row.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ScheduleTimers.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want delete?");
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    // Redraws the swiped row; isAgreeForDelete stays false, so the
                                    // next swipe asks again.
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Set before the running check, so later swipes skip this
                                    // dialog even if this particular delete is then refused.
                                    isAgreeForDelete = true;
                                    // The position is read when OK is pressed, not when the swipe
                                    // happened.
                                    final int position = viewHolder.getAdapterPosition();
                                    ScheduleSQModel scheduleSQModel = mAdapter.getData().get(position);

                                    String timestamp0 = scheduleSQModel.getOnTimestap();
                                    String timestamp = scheduleSQModel.getOffTimestamp();
                                    // From here on, the steps match the direct path above: refuse
                                    // a running schedule, otherwise post the delete and then
                                    // either remove the row or restore it.
                                    if (compareDates(timestamp0, timestamp)) {

                                        AlertDialog alertDialog = new AlertDialog.Builder(ScheduleTimers.this).create();
                                        alertDialog.setTitle("Notice");
                                        alertDialog.setMessage("Your schedule running now!");
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        recyclerView.scrollToPosition(position);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                        alertDialog.show();
                                        recyclerView.scrollToPosition(position);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        JSONObject data = new JSONObject();
                                        JSONArray ja = new JSONArray();
                                        JSONObject obj = new JSONObject();
                                        try {

                                            obj.put("scheduleid", scheduleSQModel.getScheduleId());
                                            ja.put(obj);
                                            data.put("obj", ja);
                                        } catch (JSONException e) {
                                            recyclerView.scrollToPosition(position);
                                            mAdapter.notifyDataSetChanged();
                                            return;
                                        }
                                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                                        Call call1 = apiService.deleteSchedule(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                                data.toString()));
                                        call1.enqueue(new retrofit2.Callback<Responce>() {
                                            @Override
                                            public void onResponse(final Call<Responce> call, final retrofit2.Response<Responce> response) {
                                                if (response.code() == 200 && response.isSuccessful()) {

                                                    mAdapter.removeItem(position);
                                                    updateView(position);

                                                } else {
                                                    recyclerView.scrollToPosition(position);

                                                    mAdapter.notifyDataSetChanged();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<Responce> call, Throwable t) {
                                                // This path also shows the failure message before
                                                // restoring the row.
                                                Toast.makeText(ScheduleTimers.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                                recyclerView.scrollToPosition(position);

                                                mAdapter.notifyDataSetChanged();


                                            }
                                        });
                                    }

                                }
                            });
                    alertDialog.show();
                }

            }
        };

        // The swipe handler has no effect until it is attached to recyclerView.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Shows the given text as a short toast.
     */
    private void display(String data) {
        Toast toast = Toast.makeText(this, data, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ir, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_chat item opens MSchedulessActivity; every other item falls through to the
        // default handling.
        if (id == R.id.action_chat) {
            startActivity(new Intent(this, MSchedulessActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private RecyclerView recyclerView;
    RecyclerViewAdapter.CallViewClickListener callViewClickListener;

    /**
     * Plain holder of schedule fields with getters and setters. As a non-static inner class, it
     * needs an enclosing ScheduleTimers instance to be created. Its ltScheduleId and loadTypeId
     * are ints, whereas getSchedulesData2 reads the schedule id from Schedlues as a String.
     */
    public class Schedule {
        String area;
        String status;
        int ltScheduleId;
        int loadTypeId;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getLtScheduleId() {
            return ltScheduleId;
        }

        public void setLtScheduleId(int ltScheduleId) {
            this.ltScheduleId = ltScheduleId;
        }

        public int getLoadTypeId() {
            return loadTypeId;
        }

        public void setLoadTypeId(int loadTypeId) {
            this.loadTypeId = loadTypeId;
        }


        String userId;
        String productNumber;
        String loadType;
        String onTime;
        String onTimeActivity;
        String offTime;
        String offTimeActivity;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        public String getLoadType() {
            return loadType;
        }

        public void setLoadType(String loadType) {
            this.loadType = loadType;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getOnTime() {
            return onTime;
        }

        public void setOnTime(String onTime) {
            this.onTime = onTime;
        }

        public String getOnTimeActivity() {
            return onTimeActivity;
        }

        public void setOnTimeActivity(String onTimeActivity) {
            this.onTimeActivity = onTimeActivity;
        }

        public String getOffTime() {
            return offTime;
        }

        public void setOffTime(String offTime) {
            this.offTime = offTime;
        }

        public String getOffTimeActivity() {
            return offTimeActivity;
        }

        public void setOffTimeActivity(String offTimeActivity) {
            this.offTimeActivity = offTimeActivity;
        }
    }

    @Override
    public void updateView(int position) {
        if (NetworkConnection.hasNetworkConnection(ScheduleTimers.this)) {
            isSetchenged = true;
            // Kept so that getSchedulesData scrolls back to the deleted row's index after the
            // reload.
            selectedPosition = position;
            getSchedulesData2(shared.getString("UserId", ""));
        }

    }
}
