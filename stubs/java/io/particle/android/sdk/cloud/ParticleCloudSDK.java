// Stand-in for the Particle cloud SDK (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.cloud;

import android.content.Context;

/** Holds the one ParticleCloud of the app. The stand-in needs no set-up, so init may be skipped. */
public class ParticleCloudSDK {
    private static final ParticleCloud CLOUD = new ParticleCloud();

    public static void init(Context context) {
    }

    public static ParticleCloud getCloud() {
        return CLOUD;
    }
}
