// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.accountsetup;

import android.widget.EditText;
import io.particle.android.sdk.cloud.ParticleCloud;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Asks for the second-factor code; this stand-in checks only that one was entered. */
public class TwoFactorActivity extends BoundActivity {
    ParticleCloud sparkCloud;
    EditText verificationCode;

    public TwoFactorActivity() {
        super(R.layout.particle_two_factor);
    }

    /** There are no recovery codes in this stand-in. */
    void onRecover() {
    }

    void onVerify() {
        if (verificationCode.length() == 0) {
            verificationCode.setError("Enter the code");
        } else {
            finish();
        }
    }
}
