// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.accountsetup;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Sign-up form; accounts are not created by this stand-in, it only checks the form. */
public class CreateAccountActivity extends BoundActivity {
    EditText firstNameView;
    EditText lastNameView;
    EditText companyNameView;
    EditText emailView;
    EditText passwordView;
    EditText verifyPasswordView;
    Switch companyChoiceView;

    public CreateAccountActivity() {
        super(R.layout.particle_create_account);
    }

    void onCompanyCheckedChange(boolean isChecked) {
        companyNameView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    void onHasAccountClick(View view) {
        finish();
    }

    void attemptCreateAccount() {
        if (!passwordView.getText().toString().equals(verifyPasswordView.getText().toString())) {
            verifyPasswordView.setError("The passwords differ");
        }
    }
}
