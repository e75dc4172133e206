// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import io.particle.android.sdk.devicesetup.setupsteps.SetupStepsFactory;

import dagger.internal.Preconditions;

/** Stand-in for the factory Dagger generates for ApModule.providesSetupStepsFactory(). */
public final class ApModule_ProvidesSetupStepsFactoryFactory {
    public static SetupStepsFactory proxyProvidesSetupStepsFactory(ApModule instance) {
        return Preconditions.checkNotNull(instance.providesSetupStepsFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
