// Stand-in for the Particle cloud SDK (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.cloud.exceptions;

/** A cloud call failed: missing credentials, or the broker could not be reached. */
public class ParticleCloudException extends Exception {
    public ParticleCloudException(String message) {
        super(message);
    }

    public ParticleCloudException(Throwable cause) {
        super(cause);
    }
}
