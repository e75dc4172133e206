// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A set-up screen: shows its layout and binds it with ButterKnife, which finds the screen's
 * generated X_ViewBinding; the binding is undone when the screen is destroyed.
 */
public abstract class BoundActivity extends Activity {
    private final int layout;
    public Unbinder unbinder;

    protected BoundActivity(int layout) {
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
