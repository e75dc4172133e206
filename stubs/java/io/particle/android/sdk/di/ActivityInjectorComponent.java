// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import io.particle.android.sdk.accountsetup.LoginActivity;
import io.particle.android.sdk.accountsetup.PasswordResetActivity;
import io.particle.android.sdk.accountsetup.TwoFactorActivity;
import io.particle.android.sdk.devicesetup.ui.ConnectToApFragment;
import io.particle.android.sdk.devicesetup.ui.ConnectingActivity;
import io.particle.android.sdk.devicesetup.ui.ConnectingProcessWorkerTask;
import io.particle.android.sdk.devicesetup.ui.DiscoverDeviceActivity;
import io.particle.android.sdk.devicesetup.ui.GetReadyActivity;
import io.particle.android.sdk.devicesetup.ui.ManualNetworkEntryActivity;
import io.particle.android.sdk.devicesetup.ui.PasswordEntryActivity;
import io.particle.android.sdk.devicesetup.ui.SelectNetworkActivity;
import io.particle.android.sdk.devicesetup.ui.SuccessActivity;

/** The per-screen subcomponent: fills the injected fields of each set-up screen. */
public interface ActivityInjectorComponent {
    void inject(GetReadyActivity activity);

    void inject(LoginActivity activity);

    void inject(PasswordResetActivity activity);

    void inject(SuccessActivity activity);

    void inject(DiscoverDeviceActivity activity);

    void inject(ConnectingActivity activity);

    void inject(PasswordEntryActivity activity);

    void inject(ManualNetworkEntryActivity activity);

    void inject(SelectNetworkActivity activity);

    void inject(ConnectToApFragment fragment);

    void inject(ConnectingProcessWorkerTask task);

    void inject(TwoFactorActivity activity);

    interface Builder {
        Builder apModule(ApModule module);

        ActivityInjectorComponent build();
    }
}
