/*
 * Robolectric tests of the Dagger graph. DaggerApplicationComponent refuses to build without an
 * ApplicationModule, serves the Application as its context, and hands out one Gson instance on
 * every call. Activities and a fragment are injected through subcomponents built from one
 * component: the ParticleCloud is the same object everywhere, while the objects provided through
 * ApModule differ between the two injected activities.
 */
package io.particle.android.sdk.devicesetup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import io.particle.android.sdk.di.ActivityInjectorComponent;
import io.particle.android.sdk.di.ApModule;
import io.particle.android.sdk.di.ApplicationComponent;
import io.particle.android.sdk.di.ApplicationModule;
import io.particle.android.sdk.di.DaggerApplicationComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a library: it needs none of the app's own start-up
public class ActivityInjectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void builderRequiresTheApplicationModuleAndDefaultsTheCloudModule() {
        try {
            // Building without applicationModule throws IllegalStateException, and the message
            // names the missing module.
            DaggerApplicationComponent.builder().build();
            fail("built without an ApplicationModule");
        } catch (IllegalStateException e) {
            assertEquals("io.particle.android.sdk.di.ApplicationModule must be set", e.getMessage());
        }
        ApplicationComponent component =
                DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(app)).build();
        assertSame(app, component.getContext());
        assertSame(app, component.getApplication());
        assertNotNull(component.getParticleCloud());
        // Getting the same instance twice shows that Gson is held by the component rather than
        // created on each call.
        assertSame(component.getGson(), component.getGson());
    }

    @Test
    public void cloudIsSharedAndApModuleObjectsAreNewPerSubcomponent() {
        ApplicationComponent component =
                DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(app)).build();
        DiscoverDeviceActivity first = new DiscoverDeviceActivity();
        DiscoverDeviceActivity second = new DiscoverDeviceActivity();
        SuccessActivity success = new SuccessActivity();
        ConnectToApFragment fragment = new ConnectToApFragment();
        component.activityComponentBuilder().build().inject(first);
        // The second subcomponent gets an explicit ApModule, while the first is built without one;
        // both still receive the component's cloud.
        ActivityInjectorComponent other = component.activityComponentBuilder().apModule(new ApModule()).build();
        other.inject(second);
        other.inject(success);
        other.inject(fragment);

        assertSame(component.getParticleCloud(), first.sparkCloud);
        assertSame(first.sparkCloud, second.sparkCloud);
        assertSame(first.sparkCloud, success.particleCloud);
        // wifiFacade, softAPConfigRemover and commandClientFactory are different objects in the
        // two activities, so each subcomponent creates its own.
        assertNotSame(first.wifiFacade, second.wifiFacade);
        assertNotSame(first.softAPConfigRemover, second.softAPConfigRemover);
        assertNotSame(first.commandClientFactory, second.commandClientFactory);
        assertNotNull(first.discoverProcessWorker);
        assertNotNull(fragment.apConnector);
        // The fragment's wifiFacade is not the same object as the activity's, even though both
        // were injected by the same subcomponent.
        assertNotSame(fragment.wifiFacade, second.wifiFacade);
    }
}
