// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.devicesetup.ui;

import android.app.Activity;

import io.particle.android.sdk.cloud.ParticleCloud;
import io.particle.android.sdk.utils.SoftAPConfigRemover;

/** First set-up screen; it has no bound views. */
public class GetReadyActivity extends Activity {
    ParticleCloud sparkCloud;
    SoftAPConfigRemover softAPConfigRemover;
}
