/*
 * Covers each way into the app through the login screen. These include user login with a mailed
 * one-time code, a user with no products, refused input, a customer choosing one of its users, the
 * forgotten-password flow, home-Wi-Fi login, customer sign-up and the app-update prompt. Each test
 * starts with StandIns, which also holds the mail that tests read back. Most tests open the screen
 * through Session.loginScreen; the home-Wi-Fi tests go through MLoginActivity's home Wi-Fi button.
 * Dialogs are read with ShadowDialog.getLatestDialog, so each check relies on the dialog it wants
 * being the latest one shown.
 */
package com.minoto.aven.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.admincode.CustomerRegActivity;
import com.minoto.aven.homeremote.HomeRemoteActivity;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.version3.AddDeviceActivity;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The ways into the app through LoginActivty, against the backend and mail stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivtyTest {

    @Before
    public void standIns() throws Exception {
        // Starting the StandIns before each test gives every flow its backend answers and a
        // mailbox to read.
        StandIns.start();
    }

    /**
     * Dialogs appear after asynchronous backend answers, and several may show in turn. Waiting
     * until the latest one is showing and contains viewId makes sure the returned dialog is the
     * one the caller needs.
     */
    private static Dialog dialogWith(int viewId) throws Exception {
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Peeking first lets the wait leave the intent queued; getNextStartedActivity then takes it,
     * so a later call sees the following intent.
     */
    private static Intent started(Activity a, Class<?> type) throws Exception {
        Ui.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void userLogsInWithTheMailedOtp() throws Exception {
        LoginActivty login = Session.loginScreen();
        Session.typeAndLogIn(login, "demo", "demo123");
        Dialog otp = dialogWith(R.id.otp_eedtext);
        assertEquals(" demo@aven.test", ((TextView) otp.findViewById(R.id.textView2)).getText().toString());
        String mailed = Session.mailedOtp();
        // The wrong code is chosen to differ from the mailed one: if the mail says 111111, 222222
        // is typed; otherwise 111111.
        type(otp, R.id.otp_eedtext, mailed.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.btnDialog).performClick();
        assertEquals(" Please ENTER Valid OTP ! ", ((EditText) otp.findViewById(R.id.otp_eedtext)).getError().toString());
        // A wrong code sets an error on the field and keeps the OTP dialog open.
        assertTrue(otp.isShowing());
        type(otp, R.id.otp_eedtext, mailed);
        otp.findViewById(R.id.btnDialog).performClick();
        Intent main = started(login, MainActivity.class);
        assertTrue(main.getBooleanExtra("isUpdate", false) && main.getBooleanExtra("isLogin", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A successful login leaves 18 records in the local DatabaseHelper store.
        assertEquals(18, new DatabaseHelper(login).getAllRecords().size());
        assertEquals(" Success", text(login, R.id.status));
    }

    @Test
    public void userWithoutProductsGoesToAddDevice() throws Exception {
        LoginActivty login = Session.loginScreen();
        Session.typeAndLogIn(login, "fresh", "fresh123");
        // A user with no products is sent to AddDeviceActivity instead of the main screen.
        Intent add = started(login, AddDeviceActivity.class);
        assertTrue(add.getBooleanExtra("isUpdate", false));
        assertEquals("No products data", text(login, R.id.status));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        LoginActivty login = Session.loginScreen();
        Session.typeAndLogIn(login, "", "");
        // Empty fields give both a toast and a required error on each field.
        assertEquals("Invalid UserName/Password", ShadowToast.getTextOfLatestToast());
        assertEquals("required!", ((EditText) login.findViewById(R.id.username)).getError().toString());
        assertEquals("required!", ((EditText) login.findViewById(R.id.password)).getError().toString());
        Session.typeAndLogIn(login, "demo", "wrong");
        // The wrong-password reply arrives asynchronously, so the test waits for the status to
        // change.
        Ui.waitUntil(() -> text(login, R.id.status).contains("Invalid"));
        assertEquals(" Invalid UserId or Password", text(login, R.id.status));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void customerPicksOneOfItsUsers() throws Exception {
        LoginActivty login = Session.loginScreen();
        // The customer radio button is checked when the screen opens, so no click is needed for
        // customer login.
        assertTrue(((android.widget.RadioButton) login.findViewById(R.id.cust_rdo_btn)).isChecked());
        ((EditText) login.findViewById(R.id.username)).setText("cust1");
        ((EditText) login.findViewById(R.id.password)).setText("cust123");
        login.findViewById(R.id.login).performClick();
        GridView grid = (GridView) dialogWith(R.id.gridview).findViewById(R.id.gridview);
        ListAdapter users = grid.getAdapter();
        assertEquals(2, users.getCount());
        // The grid's order is not assumed; the index of the user "fresh" is found first.
        int fresh = ((com.minoto.aven.mainpage.UsersModel) users.getItem(0)).getUserId().equals("fresh") ? 0 : 1;
        grid.performItemClick(users.getView(fresh, null, grid), fresh, fresh);
        started(login, AddDeviceActivity.class);
        // The chosen user id is stored upper-cased as FRESH.
        assertEquals("FRESH", login.getSharedPreferences(login.getPackageName(), Context.MODE_PRIVATE).getString("UserId", ""));
    }

    @Test
    public void forgottenPasswordIsChangedAndMailed() throws Exception {
        LoginActivty login = Session.loginScreen();
        login.findViewById(R.id.user_rdo_btn).performClick();
        login.findViewById(R.id.forgot_psw_tv).performClick();
        Dialog forgot = dialogWith(R.id.verify_button);
        // Verifying before any code was sent or typed is refused with a toast.
        forgot.findViewById(R.id.verify_button).performClick(); // no code sent yet, none typed
        assertEquals("Invalid OTP!", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.email_edtext, "demo");
        forgot.findViewById(R.id.login_button).performClick();
        TextView reply = forgot.findViewById(R.id.responce_tv);
        Ui.waitUntil(() -> reply.getText().length() > 0);
        assertEquals("Send otp to : demo@aven.test", reply.getText().toString());
        type(forgot, R.id.otp_edtext, "0");
        forgot.findViewById(R.id.verify_button).performClick();
        // A code that does not match the mailed one is refused in the same way.
        assertEquals("Invalid OTP!", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.otp_edtext, Session.mailedOtp());
        forgot.findViewById(R.id.verify_button).performClick();

        android.support.v7.app.AlertDialog change = (android.support.v7.app.AlertDialog) dialogWith(R.id.et_new_password);
        // The change dialog comes with the user id already filled in.
        assertEquals("demo", ((EditText) change.findViewById(R.id.user_id_et)).getText().toString());
        View ok = change.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        // Empty fields are reported in the dialog's message view, while a mismatch is reported by
        // toast.
        assertEquals("Fields are empty", ((TextView) change.findViewById(R.id.tv_message)).getText().toString());
        type(change, R.id.et_new_password, "new123");
        type(change, R.id.et_new_con_password, "new124");
        ok.performClick();
        assertEquals("password not matched !", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_con_password, "new123");
        ok.performClick();
        // A one-element array lets the lambda hand back the message it finds; the loop keeps the
        // last match.
        MimeMessage[] mail = new MimeMessage[1];
        Ui.waitUntil(() -> {
            for (MimeMessage m : StandIns.mail.getReceivedMessages()) {
                if (m.getSubject().startsWith("This is an email")) mail[0] = m;
            }
            return mail[0] != null;
        });
        assertEquals("Your password has been changed\n\nUser Id : demo\nChanged Password : new123",
                ((String) mail[0].getContent()).trim().replace("\r", ""));
        assertFalse(change.isShowing());
    }

    private static LoginActivty homeWifiLoginScreen() {
        MLoginActivity choice = Robolectric.buildActivity(MLoginActivity.class).setup().get();
        choice.findViewById(R.id.btn_home_wifi).performClick();
        return Ui.opened(choice, LoginActivty.class);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeWifiLoginOpensTheHomeRemote() throws Exception {
        // Session.logIn first gives an earlier internet login, which the home-Wi-Fi path needs;
        // the test below shows the refusal a user without products gets.
        Session.logIn();
        LoginActivty login = homeWifiLoginScreen();
        Session.network("Cafe");
        login.findViewById(R.id.login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // On a network that is not one of the two named in the message, login shows this dialog.
        assertEquals("Please Connect Wifi : AvenHome Or A86V49E48N", dialogMessage());
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // With a wrong password a toast is shown, still on the same network.
        assertEquals("Invalid credentials! ", ShadowToast.getTextOfLatestToast());
        Session.network("AvenHome");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        login.findViewById(R.id.login).performClick();
        // The right network and password open HomeRemoteActivity.
        Ui.opened(login, HomeRemoteActivity.class);
    }

    @Test
    public void homeWifiLoginNeedsAHubFromAnInternetLogin() throws Exception {
        LoginActivty internet = Session.loginScreen();
        Session.typeAndLogIn(internet, "fresh", "fresh123");
        started(internet, AddDeviceActivity.class);
        LoginActivty login = homeWifiLoginScreen();
        Session.network("AvenHome");
        // The home-Wi-Fi screen fills in the user id kept from the internet login.
        assertEquals("FRESH", ((EditText) login.findViewById(R.id.username)).getText().toString());
        login.findViewById(R.id.login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please Login in internet Mode Once", dialogMessage());
        // After the refusal dialog, no activity has been started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedUpCustomerCanLogIn() throws Exception {
        LoginActivty login = Session.loginScreen();
        login.findViewById(R.id.tv_create_cust).performClick();
        CustomerRegActivity reg = Ui.opened(login, CustomerRegActivity.class);
        Spinner category = reg.findViewById(R.id.sp_category);
        // Both spinners get their adapters asynchronously, so the form is filled only after they
        // are set.
        Ui.waitUntil(() -> category.getAdapter() != null && ((Spinner) reg.findViewById(R.id.sp_location)).getAdapter() != null);
        int[] fields = {R.id.et_cust_name, R.id.et_cust_loginid, R.id.et_cust_password, R.id.et_cust_email, R.id.et_cust_mobile};
        String[] values = {"Shop", "SHOP1", "shop123", "shop@aven.test", "9000000009"};
        for (int i = 0; i < fields.length; i++) ((EditText) reg.findViewById(fields[i])).setText(values[i]);
        category.setSelection(1);
        reg.findViewById(R.id.btn_cust_save).performClick();
        // A successful save finishes the registration screen.
        Ui.waitUntil(reg::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.username)).setText("shop1");
        ((EditText) login.findViewById(R.id.password)).setText("shop123");
        // The login id was saved as SHOP1 and is typed here as shop1.
        login.findViewById(R.id.login).performClick();
        Ui.waitUntil(() -> text(login, R.id.status).length() > 0);
        // The new customer has no users yet, so login stops with this status.
        assertEquals("No users!", text(login, R.id.status));
    }

    @Test
    public void wlanTabMakesLoginTakeTheHomeWifiPath() throws Exception {
        Session.logIn();
        LoginActivty login = Session.loginScreen();
        Session.network("Cafe");
        // The WLAN tab sends the normal login button down the home-Wi-Fi path, as the network
        // dialog shows.
        login.findViewById(R.id.tvWlan).performClick();
        login.findViewById(R.id.login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please Connect Wifi : AvenHome Or A86V49E48N", dialogMessage());
    }

    @Test
    public void updateCheckOffersTheStoreVersionOnlyWhenItDiffers() throws Exception {
        // AsyncTasks run inline, so the update check finishes inside each screen's start.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Session.loginScreen();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // While the installed version matches the available one, no update dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed version to 0.9 makes it differ from the available 1.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Negative then positive: each pass opens a new login screen so that it gets its own
        // update dialog.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            LoginActivty login = Session.loginScreen();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Want to update app? \n\nCurrent version number : 0.9\nAvailable version number : 1.0", dialogMessage());
            update.getButton(button).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(update.isShowing());
            Intent store = shadowOf(login).getNextStartedActivity();
            // Declining starts nothing, and accepting opens the app's store listing.
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? null : "market://details?id=com.minoto.aven",
                    store == null ? null : store.getDataString());
        }
    }
}
