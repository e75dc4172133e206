// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import io.particle.android.sdk.cloud.ParticleCloud;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Set-up finished. */
public class SuccessActivity extends BoundActivity {
    ParticleCloud particleCloud;
    EditText deviceNameView;
    TextView deviceNameLabelView;

    public SuccessActivity() {
        super(R.layout.particle_success);
    }

    void onDoneClick(View view) {
        finish();
    }

    void onTroubleshootingClick(View view) {
    }
}
