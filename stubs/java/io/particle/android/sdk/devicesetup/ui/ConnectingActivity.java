// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import com.google.gson.Gson;
import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.devicesetup.setupsteps.SetupStepsFactory;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Connecting the device; the stand-in only offers to cancel. */
public class ConnectingActivity extends BoundActivity {
    SoftAPConfigRemover softAPConfigRemover;
    WifiFacade wifiFacade;
    ApConnector apConnector;
    CommandClientFactory commandClientFactory;
    SetupStepsFactory setupStepsFactory;
    ParticleCloud sparkCloud;
    Gson gson;

    public ConnectingActivity() {
        super(R.layout.particle_connecting);
    }

    void onCancelClick() {
        finish();
    }
}
