// Stand-in for the Particle cloud SDK (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.cloud;

/** Receives the events of one subscription, on the cloud's receiving thread. */
public interface ParticleEventHandler {
    void onEvent(String eventName, ParticleEvent particleEvent);

    void onEventError(Exception e);
}
