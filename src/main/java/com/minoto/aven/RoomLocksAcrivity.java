/*
 * Shows a pull-to-refresh list of rooms from the local database, each row with a lock toggle, and
 * sends lock or unlock commands through ControllingClass. onResume creates the ControllingClass
 * with this activity as its callback and then fills the list. Toggling a row builds a command
 * string, shows a spinner, and sends the command 50 ms later. Replies arrive in OnControlResponce,
 * which updates the stored lock status, rebuilds the list, and rebuilds it again three seconds
 * later. Going back removes any pending periodic refresh and opens the settings screen.
 */
package com.minoto.aven;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.otheractivities.SettingsActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomLocksAcrivity extends BaseActivity implements ControllingClass.OnControlResponce{

    /**
     * Supplies both the room id list and each room's record, and receives the lock status parsed
     * from replies.
     */
    private DatabaseHelper databaseHelper;
    private RecyclerView recyclerView;
    /**
     * handler_task and my_runnable_task stay null until the adapter's refreshData runs, so every
     * use outside it checks for null first.
     */
    private Handler handler_task;
    private Runnable my_runnable_task;
    /**
     * Holds this activity cast to the callback type; it is handed to each new ControllingClass
     * built in onResume.
     */
    private ControllingClass.OnControlResponce onControlResponce;
    /**
     * Created in onResume, so setTimerFunction can only send after the activity has resumed at
     * least once.
     */
    private ControllingClass control;

    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Sets up the toolbar, with its arrow routed to onBackPressed, the vertical list, the database
     * helper and pull-to-refresh. The list is first filled in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_locks_acrivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rooms Touch Locking...");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);


        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        databaseHelper = new DatabaseHelper(this);

        mySwipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swiperefresh);


        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the room list, then hides the refresh indicator.
                        initViews();
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

    }

    public void onMqttFailure() {

    }

    public void onDeliveryComplete(int id) {

    }

    /**
     * Rebuilds the whole list. It takes every room id from getRoomsList2, loads each id's record
     * with getRoomsrecords, and sets a new RoomsLockAdapter. It runs through runOnUiThread because
     * reply callbacks and handlers call it, and it runs at once when already on the UI thread. An
     * empty room list gives an empty adapter.
     */
    public void initViews() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<DataModel> modelList = new ArrayList<>();
                List<String> ListRooms = databaseHelper.getRoomsList2();

                for (int i = 0; i < ListRooms.size(); i++) {
                    DataModel dataModel = databaseHelper.getRoomsrecords(ListRooms.get(i));
                    modelList.add(dataModel);
                }

                RoomsLockAdapter roomsAdapter = new RoomsLockAdapter(RoomLocksAcrivity.this, modelList);
                recyclerView.setAdapter(roomsAdapter);

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the repeating refresh loop started by refreshData, if one was started, so it does
        // not run while paused.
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
        // After super finishes this activity, settings is started explicitly rather than relying
        // on the back stack.
        Intent intent= new Intent(RoomLocksAcrivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh ControllingClass is built on every resume, and initViews then reloads rows that
        // may have changed while paused.
        onControlResponce = (ControllingClass.OnControlResponce) this;
        control = new ControllingClass(RoomLocksAcrivity.this, onControlResponce);
        initViews();
    }

    /**
     * Sends the status under the feed id with a fixed suffix appended; neither the response nor
     * the failure callback changes any state.
     */
    private void sendlockStatus(String Status, String FeedId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Responce> call = apiInterface.lockStatus(FeedId + "2Y194444SA", Status);
        call.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {


            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {

            }
        });
    }

    /**
     * The position is ignored and all rows are reloaded.
     */
    public void onRefreshUI(int position) {
        initViews();
    }



    /**
     * Shows a non-cancellable spinner so the user cannot act while the command is pending. After
     * 50 ms it sends msg through control and then dismisses the spinner. It needs control, which
     * only exists after onResume.
     */
    private void setTimerFunction(String msg){
        final ACProgressFlower dialog = new ACProgressFlower.Builder(RoomLocksAcrivity.this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();

        // Sends the command shortly after showing the progress dialog, then closes it.
        Handler mHandler = new Handler();
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                control.particleSend(msg);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        mHandler.postDelayed(myRunnable, 50);
    }

    /**
     * Each reply schedules two UI-thread tasks. The first stores the lock state and rebuilds the
     * list, but only for replies mentioning lock. The second rebuilds again 3000 ms later for
     * every reply.
     */
    @Override
    public void OnControlResponce(final String res) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // "unlock" must be tested first because any reply containing "unlock" also
                // contains "lock".
                if (res != "" && res.contains("lock")) {

                    if (res.contains("unlock")) {
                        String Uid = MainActivity.getCharOptional(res, 4);
                        databaseHelper.updateLockStatus(Uid, "unlock");
                    } else if (res.contains("lock")) {
                        String Uid = MainActivity.getCharOptional(res, 4);
                        databaseHelper.updateLockStatus(Uid, "lock");
                    }
                    initViews();
                }
            }
        });

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // This delayed rebuild is posted for every reply, even one with no lock word, so
                // each reply causes one more reload after three seconds.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                }, 3000);

            }
        });

    }

    /**
     * An inner class, so it can use the activity's resources, setTimerFunction, initViews and the
     * handler fields.
     */
    public class RoomsLockAdapter extends RecyclerView.Adapter<RoomsLockAdapter.MyViewHolder> {

        Context context;
        List<DataModel> items;



        public RoomsLockAdapter(Context context, List<DataModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RoomsLockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
            return new RoomsLockAdapter.MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Rows are numbered from 1, so position 0 shows "1 . " followed by the area.
            String pos = String.valueOf(position + 1);
            holder.area_tv.setText(pos + " . " + items.get(position).getArea());

            // A null lock value is shown the same as "unlock": unchecked with the unlocked icon.
            if (items.get(position).getLock() != null) {
                if (items.get(position).getLock().equals("lock")) {
                    holder.sw_lock.setChecked(true);
                    holder.sw_lock.setButtonDrawable(getResources().getDrawable(R.drawable.iconslock));
                } else {
                    holder.sw_lock.setChecked(false);
                    holder.sw_lock.setButtonDrawable(getResources().getDrawable(R.drawable.iconsunlock));
                }
            } else {
                holder.sw_lock.setChecked(false);
                holder.sw_lock.setButtonDrawable(getResources().getDrawable(R.drawable.iconsunlock));
            }

            // The listener is replaced on every bind after setChecked. On a recycled row the
            // setChecked calls above still reach the old listener, which the isPressed guard below
            // ignores.
            holder.sw_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only react to changes made by the user, not by binding.
                    if (!buttonView.isPressed()) {
                        return;
                    }

                    // The command needs the value derived from the feed id and the row's channel.
                    String Uid = MainActivity.getCharOptional(items.get(position).getFeedId(), 4);
                    String channel = items.get(position).getChannel();
                    // The replacement row copies area, feed id and channel.
                    DataModel dataModel = new DataModel();
                    dataModel.setArea(items.get(position).getArea());
                    dataModel.setFeedId(items.get(position).getFeedId());
                    dataModel.setChannel(channel);

                    if (isChecked) {
                        // With derived id U and channel 3, msg is "rs@Ulock3"; the unlock branch
                        // gives "rs@Uunlock3".
                        String msg = "rs@" + Uid + "lock" + channel;
                        setTimerFunction(msg);
                        dataModel.setLock("lock");
                    } else {
                        String msg = "rs@" + Uid + "unlock" + channel;
                        setTimerFunction(msg);
                        dataModel.setLock("unlock");
                    }

                    // Replaces the row so the icon shows the requested state at once, before any
                    // reply. The database is updated only when OnControlResponce receives a reply,
                    // and notifyDataSetChanged rebinds every row.
                    items.remove(position);
                    items.add(position, dataModel);
                    notifyDataSetChanged();

                }
            });

        }

        /**
         * Requires refreshData to have run first, because both handler fields are null until then.
         * Removing the pending post before reposting keeps only one 3000 ms tick queued.
         */
        public void restart() {
            handler_task.removeCallbacks(my_runnable_task);
            handler_task.postDelayed(my_runnable_task, 3000);
        }

        /**
         * Runs initViews immediately, then every 3 s through restart, until onPause or
         * onBackPressed removes the runnable.
         */
        public void refreshData() {
            handler_task = new Handler();

            my_runnable_task = new Runnable() {
                @Override
                public void run() {
                    initViews();
                    restart();
                }
            };
            handler_task.post(my_runnable_task);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView area_tv;
            ToggleButton sw_lock;

            public MyViewHolder(View itemView) {
                super(itemView);

                area_tv = itemView.findViewById(R.id.area_tv);
                sw_lock =  itemView.findViewById(R.id.sw_lock);
            }
        }
    }

}
