// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import android.support.v4.app.Fragment;

import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.utils.WifiFacade;

/** Joins the device's soft-AP network for its activity. */
public class ConnectToApFragment extends Fragment {
    ApConnector apConnector;
    WifiFacade wifiFacade;
}
