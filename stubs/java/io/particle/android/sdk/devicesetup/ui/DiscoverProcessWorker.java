// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

/** Finds the device in set-up mode. No code here calls a member of it, so it is empty. */
public class DiscoverProcessWorker {
}
