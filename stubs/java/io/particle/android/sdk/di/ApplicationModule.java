// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.app.Application;
import android.content.Context;

/** Supplies the application, which the caller must give (DaggerApplicationComponent requires it). */
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public Application providesApplication() {
        return application;
    }

    public Context providesContext() {
        return application;
    }
}
