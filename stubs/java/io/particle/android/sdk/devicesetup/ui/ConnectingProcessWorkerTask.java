// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import io.particle.android.sdk.cloud.ParticleCloud;

/** The background work of connecting a device. */
public class ConnectingProcessWorkerTask {
    ParticleCloud sparkCloud;
}
