// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.utils;

/** The Wi-Fi access the set-up screens are given. No code here calls a member of it, so it is empty. */
public class WifiFacade {
}
