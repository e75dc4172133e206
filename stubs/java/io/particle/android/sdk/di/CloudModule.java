// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import com.google.gson.Gson;

import io.particle.android.sdk.cloud.ParticleCloud;

/** Makes a new cloud and Gson on each call; the component keeps the first of each. */
public class CloudModule {
    public ParticleCloud providesParticleCloud() {
        return new ParticleCloud();
    }

    public Gson providesGson() {
        return new Gson();
    }
}
