// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.app.Application;

import dagger.internal.Factory;

/** Stand-in for the factory Dagger generates for ApplicationModule.providesApplication(). */
public final class ApplicationModule_ProvidesApplicationFactory {
    public static Factory<Application> create(final ApplicationModule module) {
        return new Factory<Application>() {
            @Override
            public Application get() {
                return module.providesApplication();
            }
        };
    }
}
