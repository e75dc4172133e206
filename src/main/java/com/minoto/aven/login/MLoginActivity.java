package com.minoto.aven.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;

/**
 * The entry screen after the splash: the user picks how to log in, over the internet or on the
 * home Wi-Fi. The choice is kept in the default preferences as loginType, which LoginActivty reads.
 */
public class MLoginActivity extends BaseActivity {
    public static final String INTERNET = "internet";
    public static final String HOME_WIFI = "wlan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlogin);
        findViewById(R.id.btn_internet).setOnClickListener(v -> openLogin(INTERNET));
        findViewById(R.id.btn_home_wifi).setOnClickListener(v -> openLogin(HOME_WIFI));
    }

    private void openLogin(String loginType) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("loginType", loginType).apply();
        startActivity(new Intent(this, LoginActivty.class));
    }

    @Override
    public void onBackPressed() {
        // The splash and login screens stay below this one: Back here leaves the app.
        finishAffinity();
    }
}
