// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.content.Context;
import io.particle.android.sdk.utils.WifiFacade;

import dagger.internal.Preconditions;

/** Stand-in for the factory Dagger generates for ApModule.providesWifiFacade(). */
public final class ApModule_ProvidesWifiFacadeFactory {
    public static WifiFacade proxyProvidesWifiFacade(ApModule instance, Context context) {
        return Preconditions.checkNotNull(instance.providesWifiFacade(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
