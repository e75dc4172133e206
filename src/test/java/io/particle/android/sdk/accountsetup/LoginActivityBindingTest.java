/*
 * Robolectric test of LoginActivity's view binding. The activity gets its fields from a Dagger
 * component built on the Application, and then its views, text watchers and editor action are
 * exercised. The log-in button is enabled only while both fields hold text, and the done action or
 * a click with an empty field puts an error on the email field. Destroying the activity unbinds
 * it: the fields become null, the watchers are removed, and a second unbind throws
 * IllegalStateException.
 */
package io.particle.android.sdk.accountsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import io.particle.android.sdk.devicesetup.R;
import io.particle.android.sdk.di.ApplicationModule;
import io.particle.android.sdk.di.DaggerApplicationComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a library: it needs none of the app's own start-up
public class LoginActivityBindingTest {
    @Test
    public void bindingFindsViewsCallsHandlersAndUnbindsOnlyOnce() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        // Injection goes into controller.get() before setup(), so the injected fields are already
        // set when onCreate runs.
        DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(RuntimeEnvironment.getApplication()))
                .build().activityComponentBuilder().build().inject(controller.get());
        LoginActivity activity = controller.setup().get();
        EditText email = activity.findViewById(R.id.email);
        View logIn = activity.findViewById(R.id.action_log_in);
        assertSame(email, activity.emailView);

        activity.passwordView.setText("secret"); // each field's watcher calls afterInput
        assertFalse(logIn.isEnabled());
        email.setText("me@example.com");
        assertTrue(logIn.isEnabled());

        email.setText("");
        TextView.OnEditorActionListener onAction = shadowOf(activity.passwordView).getOnEditorActionListener();
        // NEXT is not handled (false), so focus can move on; DONE is handled (true) and runs the
        // empty-field check.
        assertFalse(onAction.onEditorAction(activity.passwordView, EditorInfo.IME_ACTION_NEXT, null));
        assertTrue(onAction.onEditorAction(activity.passwordView, EditorInfo.IME_ACTION_DONE, null));
        assertEquals("A user name and a password are needed to log in", awaitError(email));
        // The error is cleared first so that the next wait can only see an error set by the click.
        email.setError(null);
        logIn.performClick();
        assertEquals("A user name and a password are needed to log in", awaitError(email));

        controller.destroy(); // unbinds
        assertNull(activity.emailView);
        assertTrue(shadowOf(email).getWatchers().isEmpty());
        try {
            activity.unbinder.unbind();
            fail("second unbind");
        } catch (IllegalStateException e) {
            assertEquals("Bindings already cleared.", e.getMessage());
        }
    }

    private static String awaitError(TextView view) throws InterruptedException {
        // Polls up to 100 times at 20 ms each (about 2 s), idling the main looper, because the
        // error may be set from posted work. It returns "null" if no error appears.
        for (int i = 0; i < 100 && view.getError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return String.valueOf(view.getError());
    }
}
