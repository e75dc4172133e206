/*
 * Robolectric tests drive AddDeviceActivity's Hub, Panels and Remote tabs through touches, menu
 * clicks and dialogs, against the backend that StandIns.start() brings up before each test. A test
 * enters either through open(), which logs in with Session and opens the screen from the home
 * menu, or through openWithoutProducts(), which writes the login prefs itself and sets a panel
 * count of zero. The tabs load asynchronously, so steps wait with Ui.waitUntil or idle the main
 * looper instead of asserting at once. Apart from the app's SharedPreferences and Utils' panel
 * count, the static helpers share no state. Dialogs are found by a view id they hold, searching
 * from the newest.
 */
package com.minoto.aven.version3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.app.Utils;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Device set-up (AddDeviceActivity): the Hub, Panels and Remote tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class AddDeviceTabsTest {

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        // Spinners report a selection as the framework does: at layout, and only a change. (Robolectric's own way calls the
        // listener on every setSelection, and the load rows' listener selects again, without end.)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersAsBefore() {
        // System properties are JVM-wide, so the real-spinner setting made in standIns() is
        // cleared here to keep it from reaching the next test.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void hubTabAddsAHubEditsItAndSavesAParticleSerial() throws Exception {
        // With a panel count of 0 the Hub tab starts with the empty status, and the toolbar still
        // offers action_status for adding a hub.
        AddDeviceActivity a = openWithoutProducts();
        MainDetailsFragment hub = tab(a, MainDetailsFragment.class);
        Ui.waitUntil(() -> "No panels are there !".equals(text(hub.getView(), R.id.tv_status_display)));
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertNotNull(bar.getMenu().findItem(R.id.action_status));

        shadowOf(a).clickMenuItem(R.id.action_status);
        Dialog add = dialogWith(R.id.edit_password);
        assertEquals("Add HUB Here", text(add.getWindow().getDecorView(), R.id.tv_page_indicator));
        // The first click with the field empty must be refused with an error on the field, before
        // the serial is typed and sent.
        add.findViewById(R.id.btn_login).performClick();
        assertEquals("field empty!", ((EditText) add.findViewById(R.id.edit_password)).getError().toString());
        ((EditText) add.findViewById(R.id.edit_password)).setText("AVH-2");
        add.findViewById(R.id.btn_login).performClick();
        RecyclerView panels = hub.getView().findViewById(R.id.recycler_view);
        // Waits for both the bound row and the stored sensor_tokenid, so the pref assertions below
        // cannot run before the save completes.
        Ui.waitUntil(() -> panels.getChildCount() == 1 && prefs().getString("sensor_tokenid", null) != null);
        assertEquals("AV2001", text(panels.getChildAt(0), R.id.tv_product_number));
        assertEquals("Hub Added", text(hub.getView(), R.id.hubAdded));
        assertEquals("AV2001", prefs().getString("productNumber", ""));
        // Once a hub exists, the add action is gone from the toolbar.
        assertNull(bar.getMenu().findItem(R.id.action_status));

        tap(panels, 0);
        Dialog details = dialogWith(R.id.tv_production_number);
        assertEquals("AV2001", text(details.getWindow().getDecorView(), R.id.tv_production_number));
        // btn_edit toggles: the first click unlocks the fields and the second saves, after which
        // the dialog closes and the row shows the new area.
        details.findViewById(R.id.btn_edit).performClick();
        ((EditText) details.findViewById(R.id.tv_channel)).setText("001");
        ((EditText) details.findViewById(R.id.et_area)).setText("Lobby");
        details.findViewById(R.id.btn_edit).performClick();
        Ui.waitUntil(() -> !details.isShowing() && "Lobby".equals(text(panels.getChildAt(0), R.id.tv_area)));

        hub.getView().findViewById(R.id.scan_particle).performClick();
        Dialog particle = dialogWith(R.id.edit_user);
        assertEquals("Add Particle", text(particle.getWindow().getDecorView(), R.id.tv_page_indicator));
        // The particle dialog uses edit_user instead of edit_password, but it refuses an empty
        // field in the same way.
        particle.findViewById(R.id.btn_login).performClick();
        assertEquals("field empty!", ((EditText) particle.findViewById(R.id.edit_user)).getError().toString());
        ((EditText) particle.findViewById(R.id.edit_user)).setText("PS-0042");
        particle.findViewById(R.id.btn_login).performClick();
        // CloudConnected turning visible marks the saved serial; a Success alert follows and the
        // scan button is hidden.
        Ui.waitUntil(() -> hub.getView().findViewById(R.id.CloudConnected).getVisibility() == View.VISIBLE);
        assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, hub.getView().findViewById(R.id.scan_particle).getVisibility());
    }

    @Test
    public void panelsTabListsFiltersEditsAndAddsSlaves() throws Exception {
        AddDeviceActivity a = open();
        PanelsFragment p = panels(a);
        RecyclerView chips = p.getView().findViewById(R.id.recycler_view), loads = p.getView().findViewById(R.id.recycler_view2);
        // The demo account has four slave chips, two of them named Hall, and six loads in the
        // second list.
        assertEquals("Hall Bedroom Kitchen Hall", texts(chips, R.id.list_item));
        assertEquals(6, loads.getAdapter().getItemCount());
        assertEquals("Tube_Light", load(loads, 1));
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_call));

        // A first tap on a chip filters the loads to that slave (6 down to 5 here); a second tap
        // on the same chip opens its details dialog.
        tap(chips, 2);
        assertEquals(5, loads.getAdapter().getItemCount());
        assertEquals("Refrigerator", load(loads, 1));
        tap(chips, 2);
        Dialog details = dialogWith(R.id.tv_production_number);
        assertEquals("RC2103", text(details.getWindow().getDecorView(), R.id.tv_production_number));
        // The third chip (index 2) carries serial number 3.
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.et_sno));
        details.findViewById(R.id.btn_edit).performClick();
        ((EditText) details.findViewById(R.id.tv_channel)).setText("003");
        ((EditText) details.findViewById(R.id.et_area)).setText("Pantry");
        details.findViewById(R.id.btn_edit).performClick();
        // Only the edited chip's name changes; the other chips keep their names and order.
        Ui.waitUntil(() -> !details.isShowing() && texts(chips, R.id.list_item).equals("Hall Bedroom Pantry Hall"));

        // tv_view reveals the extra list (recycler_view_list), which is otherwise not visible.
        p.getView().findViewById(R.id.tv_view).performClick();
        assertEquals(View.VISIBLE, p.getView().findViewById(R.id.recycler_view_list).getVisibility());

        shadowOf(a).clickMenuItem(R.id.action_call);
        Dialog add = dialogWith(R.id.edit_password);
        assertEquals("Add Slave here", text(add.getWindow().getDecorView(), R.id.tv_page_indicator));
        ((EditText) add.findViewById(R.id.edit_password)).setText("AVS-4");
        add.findViewById(R.id.btn_login).performClick();
        // The new slave is appended as the last chip under the default name "Newly Added Device".
        Ui.waitUntil(() -> texts(chips, R.id.list_item).equals("Hall Bedroom Pantry Hall Newly Added Device"));
        shadowOf(a).clickMenuItem(R.id.action_call);
        // A second add right after the first is refused with an alert until the new slave's
        // details are updated.
        assertEquals("Please update slave details!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void loadTypeFollowsTheDimmerFeedRules() throws Exception {
        AddDeviceActivity a = open();
        PanelsFragment p = panels(a);
        RecyclerView loads = p.getView().findViewById(R.id.recycler_view2);
        // Row 0's spinner is disabled, so the user cannot change that load's type.
        assertFalse(spinner(loads, 0).isEnabled());
        // Row 5 holds a Ceiling_Fan, and only Ceiling_Fan or Dimmer_Light are accepted there, so
        // Socket is refused with an alert and the row keeps Ceiling_Fan.
        pick(p, 5, "Socket");
        assertEquals("Only select 'Ceiling_Fan' OR 'Dimmer_Light'", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Ceiling_Fan", load(loads, 5));
        pick(p, 5, "Dimmer_Light");
        assertEquals("Dimmer_Light", load(loads, 5));
        // Row 1 (Tube_Light) refuses Ceiling_Fan, which is not allowed for that load, but accepts
        // Television; the row's area label then reads area, type and a number.
        pick(p, 1, "Ceiling_Fan");
        assertEquals("Selected loadtype not available for this load!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Tube_Light", load(loads, 1));
        pick(p, 1, "Television");
        assertEquals("Television", load(loads, 1));
        assertEquals("Hall Television 2", text(loads.getLayoutManager().findViewByPosition(1), R.id.tv_area));
    }

    @Test
    public void slaveEditNeedsAThreeCharacterChannelAndEveryField() throws Exception {
        AddDeviceActivity a = open();
        PanelsFragment p = panels(a);
        RecyclerView chips = p.getView().findViewById(R.id.recycler_view);
        tap(chips, 0);
        Dialog details = dialogWith(R.id.tv_production_number);
        EditText channel = details.findViewById(R.id.tv_channel), area = details.findViewById(R.id.et_area);
        details.findViewById(R.id.btn_edit).performClick();
        // Each row is channel, area and expected toast: an empty channel gets its own message,
        // while a channel of 2 or 4 characters or an empty area gets the generic one. The dialog
        // stays open after every refusal.
        String[][] refused = {{"", "Hall", "Empty channel"}, {"12", "Hall", "Pls fill all fields!"},
                {"1234", "Hall", "Pls fill all fields!"}, {"007", "", "Pls fill all fields!"}};
        for (String[] c : refused) {
            channel.setText(c[0]);
            area.setText(c[1]);
            details.findViewById(R.id.btn_edit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(details.isShowing());
        }
        // Switching to the Hub tab and back rebuilds the Panels tab from the backend, which shows
        // that none of the refused edits were saved: the channel is still "1".
        show(a, 0);
        show(a, 1);
        // Waits for the rebuilt adapter2 and all four chips before tapping, because the reload
        // replaces the rows.
        Ui.waitUntil(() -> p.adapter2 != null && chips.getChildCount() == 4);
        tap(chips, 0);
        assertEquals("1", text(dialogWith(R.id.tv_production_number).getWindow().getDecorView(), R.id.tv_channel));
    }

    @Test
    public void myHomeCreatesTheSinricHomeDeviceAndItsFeed() throws Exception {
        AddDeviceActivity a = open();
        PanelsFragment p = panels(a);
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_home));
        // My Home creates the home device and its feed on the backend; a toast reports when the
        // sync is complete.
        shadowOf(a).clickMenuItem(R.id.action_home);
        Ui.waitUntil(() -> " Home Sync complete!".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the tab and coming back reloads it, so the myhome, ssno and iiid views show the
        // created feed.
        show(a, 0);
        show(a, 1);
        Ui.waitUntil(() -> "SA".equals(text(p.getView(), R.id.myhome)));
        assertEquals("1", text(p.getView(), R.id.ssno));
        assertEquals("11", text(p.getView(), R.id.iiid));
        // a chip of another slave filters the loads, and My Home still finds the home feed
        tap(p.getView().findViewById(R.id.recycler_view), 1);
        shadowOf(a).clickMenuItem(R.id.action_home);
        // A second My Home is refused with a toast.
        assertEquals("Already you have", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteTabListsSensorsAndUpdatesOne() throws Exception {
        AddDeviceActivity a = open();
        // The Hub tab must first set the panel count to 1, otherwise the Remote tab has nothing to
        // list.
        Ui.waitUntil(() -> Utils.getPanelsCount() == 1);
        show(a, 2);
        SensorsFragment remote = tab(a, SensorsFragment.class);
        RecyclerView sensors = remote.getView().findViewById(R.id.recycler_view);
        Ui.waitUntil(() -> sensors.getChildCount() == 1);
        assertEquals("DS1001 Hall Door_sensor", text(sensors.getChildAt(0), R.id.tv_product_number) + " "
                + text(sensors.getChildAt(0), R.id.tv_area) + " " + text(sensors.getChildAt(0), R.id.tv_load_update));

        tap(sensors, 0);
        // The sensor dialog appears only after its data arrives, so the wait looks for a shown
        // dialog holding sp_sensor_type before dialogWith is called.
        Ui.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.sp_sensor_type) != null));
        Dialog details = dialogWith(R.id.sp_sensor_type);
        Spinner types = details.findViewById(R.id.sp_sensor_type);
        assertEquals(7, types.getCount());
        assertEquals("Door_sensor", types.getSelectedItem());
        details.findViewById(R.id.btn_edit).performClick();
        // Position 2 of the seven types is Motion_Sensor, which the final assertion confirms on
        // the row.
        types.setSelection(2);
        ((EditText) details.findViewById(R.id.et_area)).setText("Porch");
        // Idling lets the spinner's selection listener run before the save click reads the chosen
        // type.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.btn_edit).performClick();
        Ui.waitUntil(() -> !details.isShowing() && sensors.getChildCount() == 1 && "Porch".equals(text(sensors.getChildAt(0), R.id.tv_area)));
        assertEquals("Motion_Sensor", text(sensors.getChildAt(0), R.id.tv_load_update));
    }

    @Test
    public void qrScansGoTheTypedWay() throws Exception {
        AddDeviceActivity a = open();
        MainDetailsFragment hub = tab(a, MainDetailsFragment.class);
        Ui.waitUntil(() -> hub.getView().findViewById(R.id.scan_particle).getVisibility() == View.VISIBLE);
        hub.getView().findViewById(R.id.scan_particle).performClick();
        Dialog particle = dialogWith(R.id.btn_qrcode);
        particle.findViewById(R.id.btn_qrcode).performClick();
        // The first QR tap only requests the camera permission. The grant is then delivered by
        // hand, because Robolectric does not call onRequestPermissionsResult on its own.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        particle.findViewById(R.id.btn_qrcode).performClick();
        // A scanned serial takes the same path as a typed one and ends with CloudConnected
        // visible.
        scan("PS-QR-7");
        Ui.waitUntil(() -> hub.getView().findViewById(R.id.CloudConnected).getVisibility() == View.VISIBLE);

        PanelsFragment p = panels(a);
        shadowOf(a).clickMenuItem(R.id.action_call);
        dialogWith(R.id.btn_qrcode).findViewById(R.id.btn_qrcode).performClick();
        // Slave labels are scanned in encrypted form, produced here by encrypt(), and the scanned
        // slave is appended as a new chip just as a typed one would be.
        scan(encrypt("SL3002<#>SLAVE"));
        RecyclerView chips = p.getView().findViewById(R.id.recycler_view);
        Ui.waitUntil(() -> texts(chips, R.id.list_item).equals("Hall Bedroom Kitchen Hall Newly Added Device"));
    }

    // ---- helpers: the app's way in (login writes these prefs, then opens the screen), taps, dialogs ----

    /** Demo logs in (Session) and opens "Add device" from the home screen's menu. */
    static AddDeviceActivity open() throws Exception {
        return Ui.fromMenu(Session.logIn(), R.id.action_add_device, AddDeviceActivity.class);
    }

    /** A user without products: LoginActivty writes these prefs and opens the device set-up with these extras. */
    static AddDeviceActivity openWithoutProducts() {
        // These prefs mark a logged-in account with isUser false, in the same form as the login
        // flow writes them.
        prefs().edit().putString("UserId", "FRESH").putString("Password", "fresh123").putString("token", "fcm-token")
                .putBoolean("isUser", false).putBoolean("isLogin", true).apply();
        // A panel count of 0 makes the Hub tab start with no panels, which the first test relies
        // on.
        Utils.setPanelsCount(0);
        Context c = RuntimeEnvironment.getApplication();
        Intent i = new Intent(c, AddDeviceActivity.class).putExtra("isUpdate", true).putExtra("isUser", false);
        // setup() runs the activity through create, start and resume, so its fragments exist when
        // tab() looks for them.
        return Robolectric.buildActivity(AddDeviceActivity.class, i).setup().get();
    }

    /** The demo user's Panels tab, once the Hub tab has set the panel count and the slaves are bound. */
    static PanelsFragment panels(AddDeviceActivity a) throws Exception {
        Ui.waitUntil(() -> Utils.getPanelsCount() == 1);
        show(a, 1);
        PanelsFragment p = tab(a, PanelsFragment.class);
        // adapter2 is set once the loads are bound; waiting on it and on at least one chip avoids
        // reading half-built lists.
        Ui.waitUntil(() -> p.adapter2 != null && ((RecyclerView) p.getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
        return p;
    }

    /** The texts with this id in the rows of the list, in order, space-separated. */
    static String texts(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // findViewByPosition returns null for a row that is not laid out. Such a row shows as
            // "?", so a window too small for the list gives a readable mismatch instead of a
            // NullPointerException.
            View row = rv.getLayoutManager().findViewByPosition(i);
            sb.append(i == 0 ? "" : " ").append(row == null ? "?" : text(row, id));
        }
        return sb.toString();
    }

    /** The load type that the row's spinner shows. */
    static String load(RecyclerView loads, int position) {
        return ((Spinner) loads.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_load_update)).getSelectedItem().toString();
    }

    static Spinner spinner(RecyclerView loads, int position) {
        return loads.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_load_update);
    }

    /** The user touches the load's spinner and picks a type; the tab reloads from the stand-in, or a refusal shows. */
    static void pick(PanelsFragment p, int position, String type) throws Exception {
        RecyclerViewPanelsAdapter2 before = p.adapter2;
        // These snapshots let the wait tell a reload (a new adapter2) from a refusal (a new latest
        // alert).
        Dialog shown = ShadowAlertDialog.getLatestAlertDialog();
        Spinner s = spinner(p.getView().findViewById(R.id.recycler_view2), position);
        long t = SystemClock.uptimeMillis();
        // A down event reaches the spinner before the selection, so the pick follows a touch as it
        // would from a user.
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        int i = 0;
        while (!p.loadTypes.get(i).getLoadName().equals(type)) i++;
        s.setSelection(i);
        Ui.waitUntil(() -> p.adapter2 != before || ShadowAlertDialog.getLatestAlertDialog() != shown);
        // The reload may replace adapter2 more than once, so the helper waits until the adapter
        // stops changing.
        settled(() -> p.adapter2);
    }

    /** Waits until the value stays the same for 300 ms. */
    static void settled(Callable<Object> value) throws Exception {
        // A one-element array lets the lambda keep the previous value from one poll to the next.
        Object[] last = {null};
        Ui.waitUntil(() -> {
            Object now = value.call();
            // This is an identity check, so it passes only when two polls about 300 ms apart
            // return the same object. For example, poll 1 sees A and stores it, poll 2 sees a
            // reloaded B and stores it, and poll 3 sees B again and returns true. A null value on
            // the first poll passes at once.
            if (now == last[0]) return true;
            last[0] = now;
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            return false;
        });
    }

    /** The QR code reaches whatever result handler the scanner view on show was given (the camera can't run here). */
    static void scan(String text) throws Exception {
        ZXingScannerView scanner = dialogWith(R.id.zxing).findViewById(R.id.zxing);
        // Reflection reads the handler given to the scanner view (mResultHandler) and calls it
        // with a QR_CODE Result, as a real decode would.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Idling runs whatever the handler posted, such as closing the dialog and saving.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A code as the boards' labels carry it, made with the key and salt settings the app has here. */
    static String encrypt(String text) throws Exception {
        // PBKDF2-HMAC-SHA256 with 10 iterations derives a 256-bit key. AES-CBC with PKCS5 padding
        // and a 16-byte zero IV then encrypts the text, and Base64 turns the result into printable
        // label text.
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] key = f.generateSecret(new PBEKeySpec("SECRET_KEY_PLACEHOLDER".toCharArray(), "SALT_PLACEHOLDER".getBytes(), 10, 256)).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes()));
    }

    static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        // This is the prefs file named after the package; openWithoutProducts writes to it and the
        // Hub test reads back from it.
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    static <T extends Fragment> T tab(AddDeviceActivity a, Class<T> type) {
        // Returns the first fragment of that class. If the tab has not been created yet, the test
        // fails with an AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no tab " + type);
    }

    static void show(AddDeviceActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling lets the tab switch and any reload it starts run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the row at this adapter position. */
    static void tap(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the RecyclerView, so the row's centre is in the same
        // coordinates that dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well under the long-press timeout, so the list
        // sees a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog on show that holds a view with this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the end makes the newest matching dialog win over older ones still
        // showing, such as a details dialog opened on top of a list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog on show");
    }
}
