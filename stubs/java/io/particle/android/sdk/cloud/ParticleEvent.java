// Stand-in for the Particle cloud SDK (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.cloud;

/** One event handed to a subscriber; only its data is carried. */
public class ParticleEvent {
    public final String dataPayload;

    public ParticleEvent(String dataPayload) {
        this.dataPayload = dataPayload;
    }
}
