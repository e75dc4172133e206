// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

/** Stand-in for the factory Dagger generates for CloudModule.providesGson(). */
public final class CloudModule_ProvidesGsonFactory {
    public static Factory<Gson> create(final CloudModule module) {
        return new Factory<Gson>() {
            @Override
            public Gson get() {
                return module.providesGson();
            }
        };
    }
}
