// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.content.Context;
import io.particle.android.sdk.utils.SoftAPConfigRemover;
import io.particle.android.sdk.utils.WifiFacade;

import dagger.internal.Preconditions;

/** Stand-in for the factory Dagger generates for ApModule.providesSoftApConfigRemover(). */
public final class ApModule_ProvidesSoftApConfigRemoverFactory {
    public static SoftAPConfigRemover proxyProvidesSoftApConfigRemover(ApModule instance, Context context, WifiFacade wifiFacade) {
        return Preconditions.checkNotNull(instance.providesSoftApConfigRemover(context, wifiFacade),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
