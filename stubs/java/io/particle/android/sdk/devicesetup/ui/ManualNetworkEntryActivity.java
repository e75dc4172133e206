// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.utils.WifiFacade;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Network typed in by hand; the stand-in keeps no network settings. */
public class ManualNetworkEntryActivity extends BoundActivity {
    WifiFacade wifiFacade;
    CommandClientFactory commandClientFactory;

    public ManualNetworkEntryActivity() {
        super(R.layout.particle_manual_network_entry);
    }

    void onSecureCheckedChange(boolean isChecked) {
    }
}
