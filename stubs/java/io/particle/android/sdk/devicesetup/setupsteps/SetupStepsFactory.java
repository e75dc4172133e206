// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.setupsteps;

/** Makes the steps of connecting a device. No code here calls a member of it, so it is empty. */
public class SetupStepsFactory {
}
