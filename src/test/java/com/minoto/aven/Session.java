package com.minoto.aven;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.minoto.aven.login.LoginActivty;
import com.minoto.aven.login.MLoginActivity;
import com.minoto.aven.mainpage.MainActivity;

import java.net.InetAddress;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.HubDevice;
import standin.StandIns;

/** A logged-in state reached as a user reaches it (StandIns.start() must have run): user "demo" over the internet; the phone's network. */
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

    /** The phone on Wi-Fi network ssid with address 127.0.0.1 (null: on mobile data), location on and allowed. */
    public static void network(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ssid == null
                        ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** A rule: starts the stand-ins and a hub on the broker that answers the app's commands, and stops the hub after the test. */
    public static class Hub extends HubDevice implements TestRule {
        @Override
        public Statement apply(Statement test, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    StandIns.start();
                    start(0);
                    try {
                        test.evaluate();
                    } finally {
                        stop();
                    }
                }
            };
        }
    }
}
