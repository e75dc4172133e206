package com.minoto.aven;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minoto.aven.login.LoginActivty;
import com.minoto.aven.login.MLoginActivity;
import com.minoto.aven.otheractivities.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The start: the splash screen goes on to the choice of login, then the login screen. README's start command runs this and prints both. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void splashReachesTheLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MLoginActivity choice = Ui.opened(splash, MLoginActivity.class);
        assertTrue(splash.isFinishing()); // back from the login screens leaves the app
        System.out.println(Ui.describe(choice));
        choice.findViewById(R.id.btn_internet).performClick();
        LoginActivty login = Ui.opened(choice, LoginActivty.class);
        System.out.println(Ui.describe(login));
        assertNotNull(login.findViewById(R.id.login));
    }
}
