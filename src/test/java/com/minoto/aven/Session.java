package com.minoto.aven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.minoto.aven.login.LoginActivty;
import com.minoto.aven.login.MLoginActivity;
import com.minoto.aven.mainpage.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.HubDevice;
import standin.StandIns;

/** A logged-in state reached as a user reaches it (StandIns.start() must have run): user "demo" over the internet. */
public final class Session {

    private Session() {
    }

    /** Logs in as demo/demo123 through MLoginActivity and LoginActivty, OTP from the mail, and returns the MainActivity opened. */
    public static MainActivity logIn() throws Exception {
        LoginActivty login = loginScreen();
        typeAndLogIn(login, "demo", "demo123");
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.otp_eedtext) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp_eedtext)).setText(mailedOtp());
        otp.findViewById(R.id.btnDialog).performClick();
        Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Ui.opened(login, MainActivity.class);
    }

    /** The login screen as the choice screen opens it for a login over the internet. */
    public static LoginActivty loginScreen() {
        MLoginActivity choice = Robolectric.buildActivity(MLoginActivity.class).setup().get();
        choice.findViewById(R.id.btn_internet).performClick();
        return Ui.opened(choice, LoginActivty.class);
    }

    /** Picks "User", types the name and password and taps login. */
    public static void typeAndLogIn(LoginActivty login, String user, String password) {
        login.findViewById(R.id.user_rdo_btn).performClick();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** The OTP of the last mail with subject "OTP" that reached the SMTP stand-in (waits for it). */
    public static String mailedOtp() throws Exception {
        String[] otp = new String[1];
        Ui.waitUntil(() -> {
            for (javax.mail.internet.MimeMessage m : StandIns.mail.getReceivedMessages()) {
                if ("OTP".equals(m.getSubject())) otp[0] = ((String) m.getContent()).trim();
            }
            return otp[0] != null;
        });
        return otp[0];
    }

    /** Starts the stand-ins and a hub on the broker that answers the app's commands; stop it after the test. */
    public static HubDevice hub() throws Exception {
        StandIns.start();
        HubDevice hub = new HubDevice();
        hub.start(0);
        return hub;
    }
}
