// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;
import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Looks for the device; the stand-in finds none, so only its buttons act. */
public class DiscoverDeviceActivity extends BoundActivity {
    WifiFacade wifiFacade;
    ParticleCloud sparkCloud;
    DiscoverProcessWorker discoverProcessWorker;
    SoftAPConfigRemover softAPConfigRemover;
    CommandClientFactory commandClientFactory;

    public DiscoverDeviceActivity() {
        super(R.layout.particle_discover_device);
    }

    void onTroubleshootingClick(View view) {
    }

    void onLogoutClick() {
        sparkCloud.logOut();
        finish();
    }

    void onCancelClick() {
        finish();
    }
}
