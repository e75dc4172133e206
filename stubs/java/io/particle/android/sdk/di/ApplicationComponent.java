// Stand-in for the Particle device-setup library (io.particle.android.sdk): not the real library.
package io.particle.android.sdk.di;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import io.particle.android.sdk.cloud.ParticleCloud;

/** The root component; DaggerApplicationComponent implements it. */
public interface ApplicationComponent {
    ActivityInjectorComponent.Builder activityComponentBuilder();

    Application getApplication();

    Context getContext();

    ParticleCloud getParticleCloud();

    Gson getGson();
}
