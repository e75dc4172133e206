/*
 * Base screen that checks network connectivity when it is created and records the result in
 * Utils.isNetworkAvailable for other code to read. It also shows a No Internet dialog when there
 * is no connection.
 */
package com.minoto.aven.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.minoto.aven.networkconnections.NetworkConnection;

public class BaseActivity extends AppCompatActivity {

    /**
     * The system broadcast action string sent when network connectivity changes.
     */
    public static final String NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.isNetworkAvailable = NetworkConnection.hasNetworkConnection(BaseActivity.this);
        if (!NetworkConnection.hasNetworkConnection(BaseActivity.this)) {
            Utils.showMessageDialog("No Internet", BaseActivity.this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
