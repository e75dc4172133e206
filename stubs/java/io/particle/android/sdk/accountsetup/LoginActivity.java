// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.accountsetup;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.cloud.exceptions.ParticleCloudException;
import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Logs in to the cloud with an e-mail and password; closes itself once logged in. */
public class LoginActivity extends BoundActivity {
    ParticleCloud sparkCloud;
    EditText emailView;
    EditText passwordView;

    public LoginActivity() {
        super(R.layout.particle_login);
    }

    /** The log-in button is enabled while both fields hold text. */
    void afterInput() {
        findViewById(R.id.action_log_in).setEnabled(emailView.length() > 0 && passwordView.length() > 0);
    }

    boolean onPasswordEditorAction(int actionId) {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        attemptLogin();
        return true;
    }

    /** Logs in off the UI thread; a failure is shown on the e-mail field. */
    void attemptLogin() {
        final String email = emailView.getText().toString();
        final String password = passwordView.getText().toString();
        new Thread(() -> {
            try {
                sparkCloud.logIn(email, password);
                runOnUiThread(this::finish);
            } catch (ParticleCloudException e) {
                runOnUiThread(() -> emailView.setError(e.getMessage()));
            }
        }).start();
    }
}
