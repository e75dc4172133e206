// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.utils.WifiFacade;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.utils.BoundActivity;

/** Wi-Fi network list; the stand-in does not scan. */
public class SelectNetworkActivity extends BoundActivity {
    WifiFacade wifiFacade;
    CommandClientFactory commandClientFactory;

    public SelectNetworkActivity() {
        super(R.layout.particle_select_network);
    }

    void onRescanClick() {
    }
}
