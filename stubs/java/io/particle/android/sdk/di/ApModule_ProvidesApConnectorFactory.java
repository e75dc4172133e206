// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.content.Context;
import io.particle.android.sdk.devicesetup.ApConnector;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import dagger.internal.Preconditions;

/** Stand-in for the factory Dagger generates for ApModule.providesApConnector(). */
public final class ApModule_ProvidesApConnectorFactory {
    public static ApConnector proxyProvidesApConnector(ApModule instance, Context context, SoftAPConfigRemover remover, WifiFacade wifiFacade) {
        return Preconditions.checkNotNull(instance.providesApConnector(context, remover, wifiFacade),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
