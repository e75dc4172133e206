/*
 * Shows the splash layout and, 1500 ms after the screen resumes, starts MLoginActivity and
 * finishes itself. The isLogin flag from the package-named SharedPreferences is read inside the
 * delayed task. onNewIntent shows a long toast with the feedId extra of the intent the activity
 * holds.
 */
package com.minoto.aven.otheractivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.login.MLoginActivity;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created in onResume on the main thread, so the delayed Runnable also runs
        // on the main thread, after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("isLogin", false)) {
                    Intent intt = new Intent(SplashActivity.this, MLoginActivity.class);
                    startActivity(intt);
                } else {
                    Intent intt = new Intent(SplashActivity.this, MLoginActivity.class);
                    startActivity(intt);
                }
                // Finishing removes the splash from the back stack, so back from the login screen
                // does not show it again.
                finish();
            }
        }, 1500);
    }

    /**
     * Reads the extra from getIntent(); when there is no feedId extra, getStringExtra returns null
     * and the toast reads "value null".
     */
    @Override
    public void onNewIntent(Intent intent) {
        Intent intent1 = getIntent();
        if(intent1!=null){
            Toast.makeText(this,"value "+intent1.getStringExtra("feedId"),Toast.LENGTH_LONG).show();
        }
    }
}
