// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.utils;

/** Forgets the device's soft-AP network after set-up. No code here calls a member of it, so it is empty. */
public class SoftAPConfigRemover {
}
