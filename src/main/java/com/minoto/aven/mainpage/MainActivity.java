/*
 * Home screen that lists the loads stored in the local database and sends switching commands
 * through ControllingClass. onCreate either sends the user to login when no login flag is found in
 * the intent or the package preferences, or copies the stored user id, product number and panel
 * count into Utils and sets up the list. onResume reloads the list, rebuilds the controller, posts
 * a discovered hub address to the backend once, and queries the hub after a delay when an update
 * was requested. Adapter callbacks and controller replies all end in showLoads, and the options
 * menu opens the other screens.
 */
package com.minoto.aven.mainpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.CurtainMotorsActvity;
import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.MScheduleActivity;
import com.minoto.aven.OTAParameterActivity;
import com.minoto.aven.R;
import com.minoto.aven.allroomsloads.AllRoomsActivity;
import com.minoto.aven.allroomssensors.RoomActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.dashboards.DashboardActivity;
import com.minoto.aven.irblaster.IRBlasterActivity;
import com.minoto.aven.login.MLoginActivity;
import com.minoto.aven.otheractivities.DiscoveringActvity;
import com.minoto.aven.otheractivities.Modell;
import com.minoto.aven.otheractivities.ResetHubActivity;
import com.minoto.aven.otheractivities.SettingsActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;
import com.minoto.aven.schedules.ScheduleTimers;
import com.minoto.aven.touchboards.SingleRoomActivity;
import com.minoto.aven.version3.AddDeviceActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the loads that login stored, switched through the cloud, and an options menu
 * leading to every other screen. It extends Utils so that MainActivity.getCharOptional(...) and
 * the other string helpers are reachable under this name too.
 */
public class MainActivity extends Utils implements VerticalAdapter.GyeserClickListenerInterface,
        VerticalAdapter.ClickRefreshListener, VerticalAdapter.LabelUpdate, ControllingClass.OnControlResponce {

    private SharedPreferences shared;
    private DatabaseHelper databaseHelper;
    private VerticalAdapter adapter;
    private ControllingClass control;
    private TextView tvStatus;
    /**
     * isUpdate asks for one delayed status query in onResume; isUser is passed on to
     * AddDeviceActivity.
     */
    private boolean isUpdate, isUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        Intent intent = getIntent();
        // An intent extra wins over the stored flag; the stored value applies only when the extra
        // is absent.
        if (!intent.getBooleanExtra("isLogin", shared.getBoolean("isLogin", false))) {
            toLogin();
            // Returning before setContentView leaves databaseHelper null, and onResume relies on
            // that to do nothing in this finishing activity.
            return;
        }
        isUpdate = intent.getBooleanExtra("isUpdate", false);
        isUser = intent.getBooleanExtra("isUser", shared.getBoolean("isUser", false));
        // a schedule was just saved on the hub (MScheduleActivity): ask it for the load states again
        if (intent.getBooleanExtra("fromDevice", shared.getBoolean("fromDevice", false))) {
            shared.edit().putBoolean("fromDevice", false).apply();
            isUpdate = true;
        }
        Utils.setUserId(shared.getString("UserId", ""));
        Utils.productNumber = shared.getString("productNumber", "");
        // Only a stored slavecnt of exactly "0" gives 0; any other string, such as "3", gives 1.
        Utils.setPanelsCount("0".equals(shared.getString("slavecnt", "0")) ? 0 : 1);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(shared.getString("userName", getString(R.string.app_name)));
        setSupportActionBar(toolbar);
        tvStatus = findViewById(R.id.tv_status_display);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        databaseHelper = new DatabaseHelper(this);
        // Starts with an empty list; showLoads in onResume fills it.
        adapter = new VerticalAdapter(new ArrayList<DataModel>(), this, this, this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when onCreate left early for login.
        if (databaseHelper == null) return;
        showLoads();
        // Rebuilt on every resume.
        control = new ControllingClass(this, this);
        // Runs after discovery has finished and keeps running on each resume until a successful
        // reply sets isIpAddSend.
        if (shared.getBoolean("isDisCcomplt", false) && !shared.getBoolean("isIpAddSend", false)) sendDiscovered();
        if (isUpdate) {
            isUpdate = false;
            // isUpdate is cleared first, so a later resume does not repeat the query; it goes out
            // 1050 ms after this resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    control.particleSend("ipget");
                }
            }, 1050);
        }
    }

    /** The hub address that a discovery saved (DiscoveringActvity) goes to the backend once. */
    private void sendDiscovered() {
        JSONObject body = new JSONObject();
        try {
            body.put("ssid", shared.getString("ssid", "")).put("password", "").put("userid", shared.getString("UserId", ""))
                    .put("productno", shared.getString("productNumber", "")).put("ipaddress", shared.getString("ip_address", ""));
        } catch (JSONException ignored) {
        }
        ApiClient.getClient().create(ApiInterface.class).insertDiscStored(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), body.toString())).enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                if (response.isSuccessful()) shared.edit().putBoolean("isIpAddSend", true).apply();
            }

            // A failed call leaves isIpAddSend false, so the next onResume tries again.
            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
            }
        });
    }

    private void showLoads() {
        ArrayList<DataModel> list = databaseHelper.getAllRecords();
        // The status text is visible only when the database holds no loads.
        tvStatus.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        tvStatus.setText("No products data");
        adapter.notifi(list);
    }

    /** A tapped load (status "") toggles; a fan or dimmer steps up ("H") or down ("L"). */
    @Override
    public void GyeserClickListener(DataModel model, Vibrator vibrator, int pos, String status) {
        if (vibrator != null) vibrator.vibrate(150);
        String type = model.getLoadType(), last = model.getLastStatusValue(), cmd;
        // Dummy loads get the vibration but send no command.
        if ("Dummy".equals(type)) return;
        if ("Ceiling_Fan".equals(type) || "Dimmer_Light".equals(type)) {
            // A plain tap steps up only when the last status ends in "0"; for example, feed F1,
            // channel 2, last "F10" and status "" gives "F1U2", while last "F13" gives "F1D2".
            boolean up = status.equals("H") || (status.isEmpty() && last.endsWith("0"));
            cmd = model.getFeedId() + (up ? "U" : "D") + model.getChannel();
        } else {
            // Other loads flip: a last status ending in "H" sends feedId + "L" + channel, anything
            // else sends "H".
            cmd = model.getFeedId() + (last.endsWith("H") ? "L" : "H") + model.getChannel();
        }
        // control stays null until the first onResume.
        if (control != null) control.particleSend(cmd);
    }

    @Override
    public void clickRefreshListener(DataModel dataModel) {
        showLoads();
    }

    @Override
    public void labelUpdate(int pos) {
        showLoads();
    }

    /** The hub's status came back (on the event thread) and is already in the database. */
    @Override
    public void OnControlResponce(String res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing, because a reply can arrive after the
                // screen has begun closing.
                if (!isFinishing()) showLoads();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The three load filters share AllRoomsActivity and differ only in the loadtype extra:
        // ALL, ON or OFF.
        if (id == R.id.action_all || id == R.id.action_on || id == R.id.action_off) {
            String type = id == R.id.action_all ? "ALL" : id == R.id.action_on ? "ON" : "OFF";
            startActivity(new Intent(this, AllRoomsActivity.class).putExtra("loadtype", type));
        } else if (id == R.id.action_sensors) {
            startActivity(new Intent(this, RoomActivity.class));
        } else if (id == R.id.action_single_room) {
            chooseRoom();
        } else if (id == R.id.action_curtains) {
            startActivity(new Intent(this, CurtainMotorsActvity.class));
        } else if (id == R.id.action_schedule) {
            startActivity(new Intent(this, MScheduleActivity.class));
        } else if (id == R.id.action_timers) {
            startActivity(new Intent(this, ScheduleTimers.class));
        } else if (id == R.id.action_ota) {
            startActivity(new Intent(this, OTAParameterActivity.class));
        } else if (id == R.id.action_ir) {
            startActivity(new Intent(this, IRBlasterActivity.class));
        } else if (id == R.id.action_dashboard) {
            startActivity(new Intent(this, DashboardActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_discover) {
            startActivity(new Intent(this, DiscoveringActvity.class));
        } else if (id == R.id.action_reset_hub) {
            startActivity(new Intent(this, ResetHubActivity.class));
        } else if (id == R.id.action_add_device) {
            startActivity(new Intent(this, AddDeviceActivity.class).putExtra("isUpdate", true).putExtra("isUser", isUser));
        } else if (id == R.id.action_logout) {
            logout();
        } else {
            // Ids not handled here go to the superclass, which reports whether it consumed them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void chooseRoom() {
        // The dialog lists the names in the order getRoomsList returns them, and which indexes
        // that same list.
        final List<String> rooms = databaseHelper.getRoomsList();
        new AlertDialog.Builder(this).setTitle("Rooms")
                .setItems(rooms.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MainActivity.this, SingleRoomActivity.class)
                                .putExtra("room_name", rooms.get(which))
                                .putExtra("productNumber", shared.getString("productNumber", "")));
                    }
                }).show();
    }

    /** Drops this phone's notification token on the server, then back to the login screen. */
    private void logout() {
        // The token is read before it is removed, and the login flag is cleared first, so the next
        // start goes to login whatever the delete call returns.
        String tokenId = shared.getString("sensor_tokenid", "");
        shared.edit().putBoolean("isLogin", false).remove("sensor_tokenid").apply();
        if (tokenId.isEmpty()) {
            toLogin();
            return;
        }
        // Both outcomes go to login; the server's answer is not checked.
        ApiClient.getClient().create(ApiInterface.class).doDeleteToken(tokenId).enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                toLogin();
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                toLogin();
            }
        });
    }

    private void toLogin() {
        startActivity(new Intent(this, MLoginActivity.class));
        // finish drops the home screen, so Back from login cannot return to it.
        finish();
    }

    /** Body of POST update-label. */
    public static class UpdateLabel {
        @SerializedName("userid")
        String userId;
        @SerializedName("feedid")
        String feedId;
        @SerializedName("label")
        String label;

        public UpdateLabel(String userId, String feedId, String label) {
            this.userId = userId;
            this.feedId = feedId;
            this.label = label;
        }
    }

    /** One feed's last value (key = feedId), as DatabaseHelper.getAllLoadStatus lists them. */
    public static class DataMQTTModel extends Modell {
    }

    /** One reading of a feed (key, last_value, updated_at, ...), the element of the MQTT data lists. */
    public static class MQTT extends Modell {
    }
}
