/*
 * Settings screen that links to other screens and drives two remote toggles: an "awe" flag kept on
 * the backend and a remote mode sent through ControllingClass. On every resume it builds a new
 * ControllingClass and, when a network is available, fetches the stored awe status to set
 * switch_awe. A user tap on switch_awe sends the new value, and the reply decides the switch's
 * final state. Both requests take the product number from the package-named SharedPreferences.
 * Both switch listeners ignore changes not caused by a press, so the setChecked calls made from
 * network callbacks never send a request again.
 */
package com.minoto.aven.otheractivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.NotifiCations.NotificationsActivity;
import com.minoto.aven.R;
import com.minoto.aven.RoomLocksAcrivity;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements OnControlResponce so that onResume can pass a method reference to its own handler to
 * ControllingClass as the reply listener.
 */
public class SettingsActivity extends BaseActivity implements ControllingClass.OnControlResponce {

    /**
     * Held as a field because the Retrofit callbacks in senAweData and getAweStatus set its
     * checked state after the request completes.
     */
    Switch switch_awe;

    ImageView img_graph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings...");

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed, so it also opens MainActivity.
                onBackPressed();
            }
        });
        TextView nav_rooms_locking = findViewById(R.id.nav_rooms_locking);
        TextView nav_not_manger = findViewById(R.id.nav_not_manger);
        nav_rooms_locking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, RoomLocksAcrivity.class));
            }
        });
        nav_not_manger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, NotificationsActivity.class));
                // Unlike the room locks link, this one closes the settings screen, so backing out
                // of notifications does not return here.
                finish();
            }
        });
        switch_awe = findViewById(R.id.switch_awe);
        img_graph = findViewById(R.id.img_graph);

        switch_awe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to user taps, not to programmatic setChecked calls
                if (!buttonView.isPressed()) {
                    return;
                }
                // The state travels as the string "true" or "false"; senAweData parses the same
                // string back with Boolean.parseBoolean to set or revert the switch.
                if (isChecked) {
                    senAweData("true");
                } else {
                    senAweData("false");
                }
            }
        });
        img_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(SettingsActivity.this, SensorsdayActivity.class);
                startActivity(intt);
            }
        });
        TextView notif_mang = findViewById(R.id.notif_mang);
        notif_mang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, NotificationMangActivity.class));
            }
        });
        Switch switch_remote = findViewById(R.id.switch_remote);
        switch_remote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // control is only assigned in onResume, so it is null before the first resume
                    // and the send is then skipped. Checked sends "rm_1" and unchecked sends
                    // "rm_0".
                    if (control != null) control.particleSend("rm_1");
                } else {
                    if (control != null) control.particleSend("rm_0");
                }
            }
        });

    }

    /**
     * super.onBackPressed finishes this activity, and MainActivity is then started explicitly, so
     * back from here opens the main page whichever screen opened settings.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    /**
     * Sends aweStatus for the stored product number. On an HTTP 200 reply whose JSON "message"
     * equals SUCCESS after upper-casing, the switch is set to aweStatus. On a transport failure it
     * is set to the opposite value. Any other reply leaves it where the user put it. Example: a
     * tap to on calls senAweData("true"); a failure runs setChecked(false), and the listener
     * returns early because the change was not a press.
     */
    public void senAweData(String aweStatus) {
        SharedPreferences sp = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        String productno = sp.getString("productNumber", "");
        // create builds a Retrofit proxy for ApiInterface on the client returned by ApiClient, so
        // sendingAwe resolves against that client's base URL.
        final ApiInterface confData = ApiClient.getClient().create(ApiInterface.class);
        Call<Responce> responceCall = confData.sendingAwe(productno, aweStatus);
        responceCall.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, retrofit2.Response<Responce> response) {
                if ((response.code() == 200)) {
                    if (response.isSuccessful()) {
                        // The case is normalised first, so a body message of "success" or
                        // "Success" also counts.
                        if (response.body().getMessage2().toUpperCase().equals("SUCCESS")) {
                            switch_awe.setChecked(Boolean.parseBoolean(aweStatus));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Log.e("TAG", "sendingAwe failed", t);
                switch_awe.setChecked(!Boolean.parseBoolean(aweStatus));
            }
        });
    }


    /**
     * Only logs replies delivered by ControllingClass; it does not change any view.
     */
    @Override
    public void OnControlResponce(String res) {
        Log.e("TAG", " Settingpage res " + res);
    }

    /**
     * Replaced with a new instance on every onResume, and null until the first one.
     */
    private ControllingClass control;
    private ControllingClass.OnControlResponce onControlResponce;

    @Override
    protected void onResume() {
        super.onResume();
        onControlResponce = this::OnControlResponce;
        control = new ControllingClass(this, onControlResponce);
        // Without a network the status request is skipped and the switch keeps whatever state it
        // already had.
        if (NetworkConnection.hasNetworkConnection(this)) {
            getAweStatus();
        }
    }

    /**
     * Reads the backend's awe flag for the stored product number and mirrors it on switch_awe. The
     * comparison is case-sensitive: only the exact token "true" checks the switch, and any other
     * non-null token unchecks it. A null token, a non-200 reply or a failure leaves the switch
     * unchanged.
     */
    public void getAweStatus() {
        SharedPreferences sp = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        String productno = sp.getString("productNumber", "");
        final ApiInterface confData = ApiClient.getClient().create(ApiInterface.class);
        Call<AweStatusModel> responceCall = confData.getAweStatus(productno);
        responceCall.enqueue(new Callback<AweStatusModel>() {
            @Override
            public void onResponse(Call<AweStatusModel> call, retrofit2.Response<AweStatusModel> response) {
                if ((response.code() == 200)) {
                    if (response.isSuccessful()) {
                        if (response.body().getAweToken() != null) {
                            if (response.body().getAweToken().equals("true")) {
                                switch_awe.setChecked(true);
                            } else {
                                switch_awe.setChecked(false);
                            }
                        }


                    }
                }
            }

            // A failed status request is neither logged nor shown, and the switch is not changed.
            @Override
            public void onFailure(Call<AweStatusModel> call, Throwable t) {

            }
        });
    }

    /**
     * Gson target for the awe-api-status reply; the JSON key "aweToken" is read as a string.
     */
    public class AweStatusModel {
        @SerializedName("aweToken")
        String aweToken;

        public String getAweToken() {
            return aweToken;
        }
    }
}
