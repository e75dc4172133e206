// Stand-in for the Particle SDK's Toaster (io.particle.android.sdk.utils): not the real library.
package io.particle.android.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class Toaster {
    /** Shows a long toast; callable from any thread, it posts to the activity's UI thread. */
    public static void l(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
