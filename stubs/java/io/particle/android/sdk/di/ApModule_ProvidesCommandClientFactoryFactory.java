// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import io.particle.android.sdk.devicesetup.commands.CommandClientFactory;

import dagger.internal.Preconditions;

/** Stand-in for the factory Dagger generates for ApModule.providesCommandClientFactory(). */
public final class ApModule_ProvidesCommandClientFactoryFactory {
    public static CommandClientFactory proxyProvidesCommandClientFactory(ApModule instance) {
        return Preconditions.checkNotNull(instance.providesCommandClientFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
