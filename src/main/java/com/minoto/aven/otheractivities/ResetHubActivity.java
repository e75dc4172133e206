/*
 * Shows a reset button that, while the Utils network flag is true, sends "Pass_Set" through a
 * ControllingClass instance and shows a toast. The instance is built in onResume only when the
 * flag is true there, so a click that finds it null calls onResume again to build it. That click
 * sends nothing, and the user has to press again. Responses arrive through OnControlResponce,
 * which ignores them.
 */
package com.minoto.aven.otheractivities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.minoto.aven.ControllingClass;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;

public class ResetHubActivity extends BaseActivity implements ControllingClass.OnControlResponce {

    private ControllingClass control;
    private ControllingClass.OnControlResponce onControlResponce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_hub);

        Button btnReset = findViewById(R.id.reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable) {
                    if (control != null){
                        control.particleSend("Pass_Set");
                        // The toast appears as soon as particleSend returns, without waiting for
                        // any response.
                        Toast.makeText(getApplicationContext(), "Success...", Toast.LENGTH_SHORT).show();
                    } else {
                        ResetHubActivity.this.onResume();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check internet...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable) {
            // The method reference points at this activity's own empty handler, so any result
            // passed to it is dropped.
            onControlResponce = ResetHubActivity.this::OnControlResponce;
            control = new ControllingClass(ResetHubActivity.this, onControlResponce);
        }
    }

    public void stateChanged() {

    }

    @Override
    public void OnControlResponce(String result) {

    }
}
