// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import io.particle.android.sdk.cloud.ParticleCloud;

import dagger.internal.Factory;

/** Stand-in for the factory Dagger generates for CloudModule.providesParticleCloud(). */
public final class CloudModule_ProvidesParticleCloudFactory {
    public static Factory<ParticleCloud> create(final CloudModule module) {
        return new Factory<ParticleCloud>() {
            @Override
            public ParticleCloud get() {
                return module.providesParticleCloud();
            }
        };
    }
}
