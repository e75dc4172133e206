// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.accountsetup;

import android.widget.EditText;
import io.particle.android.sdk.cloud.ParticleCloud;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Password-reset form. */
public class PasswordResetActivity extends BoundActivity {
    ParticleCloud sparkCloud;
    EditText emailView;

    public PasswordResetActivity() {
        super(R.layout.particle_password_reset);
    }
}
