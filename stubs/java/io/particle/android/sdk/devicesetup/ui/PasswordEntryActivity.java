// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import android.widget.CheckBox;
import android.widget.EditText;
import com.google.gson.Gson;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Asks for the network's password. */
public class PasswordEntryActivity extends BoundActivity {
    Gson gson;
    CheckBox showPwdBox;
    EditText passwordBox;

    public PasswordEntryActivity() {
        super(R.layout.particle_password_entry);
    }
}
