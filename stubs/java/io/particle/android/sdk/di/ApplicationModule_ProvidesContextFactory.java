// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.content.Context;

import dagger.internal.Factory;

/** Stand-in for the factory Dagger generates for ApplicationModule.providesContext(). */
public final class ApplicationModule_ProvidesContextFactory {
    public static Factory<Context> create(final ApplicationModule module) {
        return new Factory<Context>() {
            @Override
            public Context get() {
                return module.providesContext();
            }
        };
    }
}
