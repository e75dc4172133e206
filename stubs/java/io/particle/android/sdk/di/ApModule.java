// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.content.Context;

import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;
import io.particle.android.sdk.devicesetup.setupsteps.SetupStepsFactory;
import io.particle.android.sdk.devicesetup.ui.DiscoverProcessWorker;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

/** The soft-AP set-up objects; each call makes a new one. */
public class ApModule {
    public WifiFacade providesWifiFacade(Context context) {
        return new WifiFacade();
    }

    public SoftAPConfigRemover providesSoftApConfigRemover(Context context, WifiFacade wifiFacade) {
        return new SoftAPConfigRemover();
    }

    /**
     * This stub ignores its arguments and returns an empty connector; the library builds it from
     * the context, remover and WifiFacade.
     */
    public ApConnector providesApConnector(Context context, SoftAPConfigRemover remover, WifiFacade wifiFacade) {
        return new ApConnector();
    }

    public DiscoverProcessWorker providesDiscoverProcessWorker() {
        return new DiscoverProcessWorker();
    }

    public CommandClientFactory providesCommandClientFactory() {
        return new CommandClientFactory();
    }

    public SetupStepsFactory providesSetupStepsFactory() {
        return new SetupStepsFactory();
    }
}
