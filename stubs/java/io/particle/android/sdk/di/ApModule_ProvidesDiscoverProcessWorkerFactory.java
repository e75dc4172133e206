// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import io.particle.android.sdk.devicesetup.ui.DiscoverProcessWorker;

import dagger.internal.Preconditions;

/** Stand-in for the factory Dagger generates for ApModule.providesDiscoverProcessWorker(). */
public final class ApModule_ProvidesDiscoverProcessWorkerFactory {
    public static DiscoverProcessWorker proxyProvidesDiscoverProcessWorker(ApModule instance) {
        return Preconditions.checkNotNull(instance.providesDiscoverProcessWorker(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
