/*
 * Tests SettingsActivity and the hub screens, each opened from the main menu after a fresh login.
 * Checks go three ways: commands the hub rule collected in hub.received, the backend's state read
 * through http(), and the app's SharedPreferences. Discovery tests first name the phone's network
 * with Session.network, then follow the saved-address path, the subnet scan, or a direct scan
 * request. Server-side results are polled with Ui.waitUntil.
 */
package com.minoto.aven.otheractivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.minoto.aven.NotifiCations.NotificationsActivity;
import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.mainpage.MainActivity;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings group and the hub screens, each opened from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGroupTest {

    /**
     * A JUnit rule, so each test gets the hub set up around it; received lists the commands it
     * got.
     */
    @Rule
    public final Session.Hub hub = new Session.Hub();
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // A fresh login per test, so server and preference changes start from the same seeded
        // state.
        main = Session.logIn();
    }

    private SettingsActivity settings() {
        // Clicks the menu item and returns the SettingsActivity it started.
        return Ui.fromMenu(main, R.id.action_settings, SettingsActivity.class);
    }

    /** A tap as the finger makes it: the switch is pressed while it is clicked. */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    @Test
    public void aweSwitchShowsAndSavesTheServersState() throws Exception {
        SettingsActivity s = settings();
        Switch awe = s.findViewById(R.id.switch_awe);
        // The switch is filled from the server, so the test waits for it to show the stored off
        // state.
        Ui.waitUntil(() -> !awe.isChecked());
        tap(awe);
        // The backend is polled until it reports the saved true state, proving the tap reached the
        // server.
        Ui.waitUntil(() -> http("GET", "awe-api-status?productno=AV1001", null).contains("\"true\""));
        assertTrue(awe.isChecked());
    }

    @Test
    public void remoteSwitchReachesTheHubThroughTheCloud() throws Exception {
        Switch remote = settings().findViewById(R.id.switch_remote);
        tap(remote);
        // The switch's command goes through the cloud, so it arrives at the hub later and is
        // polled for.
        Ui.waitUntil(() -> hub.received.contains("rm_1"));
        tap(remote);
        Ui.waitUntil(() -> hub.received.contains("rm_0"));
    }

    @Test
    public void settingsLinksOpenTheirScreens() {
        SettingsActivity s = settings();
        // links and screens are parallel arrays: link i should start screen i.
        int[] links = {R.id.nav_rooms_locking, R.id.nav_not_manger, R.id.img_graph, R.id.notif_mang};
        String[] screens = {"RoomLocksAcrivity", "NotifiCations.NotificationsActivity",
                "otheractivities.SensorsdayActivity", "otheractivities.NotificationMangActivity"};
        for (int i = 0; i < links.length; i++) {
            s.findViewById(links[i]).performClick();
            assertEquals("com.minoto.aven." + screens[i], shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void notificationsLoadTheFlagsAndSaveAChange() throws Exception {
        SettingsActivity s = settings();
        s.findViewById(R.id.nav_not_manger).performClick();
        NotificationsActivity n = Ui.opened(s, NotificationsActivity.class);
        RecyclerView list = n.findViewById(R.id.recyclerView);
        // The five rows arrive from the server, so their count is awaited before reading the
        // flags.
        Ui.waitUntil(() -> list.getChildCount() == 5);
        assertEquals("11010", flags(list)); // the seed's flags; the geyser and AC rows are hidden (off)
        // Flipping row 1 turns 11010 into 10010, which the server should then store.
        tap(list.getChildAt(1).findViewById(R.id.sw_lock));
        // A POST with the user id returns the stored flags string, polled until the change shows.
        Ui.waitUntil(() -> http("POST", "get-custom-notification", "{\"userid\":\"demo\"}").contains("10010"));
    }

    @Test
    public void notificationManagerShowsFiveRowsAndSavesAToggle() throws Exception {
        SettingsActivity s = settings();
        s.findViewById(R.id.notif_mang).performClick();
        NotificationMangActivity m = Ui.opened(s, NotificationMangActivity.class);
        Ui.waitUntil(() -> m.findViewById(R.id.recyclerView) instanceof RecyclerView
                && ((RecyclerView) m.findViewById(R.id.recyclerView)).getChildCount() == 5);
        RecyclerView list = m.findViewById(R.id.recyclerView);
        // The row label carries its number and a leading space as the adapter writes it.
        assertEquals(" 4 . Door Sensor Notifications", ((TextView) list.getChildAt(3).findViewById(R.id.area_tv)).getText());
        assertEquals("11010", flags(list));
        // Turning off row 3 turns 11010 into 11000.
        tap(list.getChildAt(3).findViewById(R.id.sw_lock));
        Ui.waitUntil(() -> http("POST", "get-custom-notification", "{\"userid\":\"demo\"}").contains("11000"));
        // The list is looked up again, because the screen can hold a new RecyclerView after the
        // save.
        RecyclerView shown = m.findViewById(R.id.recyclerView);
        Ui.waitUntil(() -> flags(shown).equals("11000"));
        tap(shown.getChildAt(0).findViewById(R.id.sw_lock)); // "All" turns every row off
        // Measuring and laying out at the current size forces one frame, so the rows show the
        // "All" change before any server reply.
        shown.measure(View.MeasureSpec.makeMeasureSpec(shown.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shown.getHeight(), View.MeasureSpec.EXACTLY));
        shown.layout(shown.getLeft(), shown.getTop(), shown.getRight(), shown.getBottom()); // a frame, before the server's answer
        assertEquals("00000", flags(shown));
        // The all-off state must also reach the server, not only the rows.
        Ui.waitUntil(() -> http("POST", "get-custom-notification", "{\"userid\":\"demo\"}").contains("00000"));
    }

    @Test
    public void discoveringFindsTheHubAtTheSavedAddress() throws Exception {
        // Sets the phone's network name, which the discover screen shows as its Wi-Fi status.
        Session.network("AvenHome");
        DiscoveringActvity d = Ui.fromMenu(main, R.id.action_discover, DiscoveringActvity.class);
        assertEquals("AvenHome", ((TextView) d.findViewById(R.id.wifi_status)).getText().toString());
        d.findViewById(R.id.btn_descover).performClick();
        // Two seconds of looper time let the discovery start, before its wait dialog is taken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Dialog wait = ShadowDialog.getLatestDialog();
        Ui.waitUntil(() -> !wait.isShowing());
        // A swap value of 1 is saved once the hub is found at the saved address.
        assertEquals(1, d.getSharedPreferences(d.getPackageName(), 0).getInt("swap", 0));
    }

    @Test
    public void discoveringScansThePhonesSubnetWhenTheSavedAddressIsGone() throws Exception {
        Session.network("AvenHome");
        // An unresolvable saved address forces the fallback scan of the phone's subnet.
        main.getSharedPreferences(main.getPackageName(), 0).edit().putString("ip_address", "hub.invalid").commit();
        DiscoveringActvity d = Ui.fromMenu(main, R.id.action_discover, DiscoveringActvity.class);
        d.findViewById(R.id.btn_descover).performClick();
        Ui.waitUntil(() -> { // the probes of 127.0.0.0-255, from the phone's address, are timed on the main looper
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return d.ipList.contains("127.0.0.1");
        });
        // 121 seconds of looper time let every timed probe of the scan run out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
        Dialog wait = ShadowDialog.getLatestDialog();
        Ui.waitUntil(() -> !wait.isShowing()); // no host answers /avenKey on port 80 here
        // No host answered, so the saved address stays as it was.
        assertEquals("hub.invalid", d.getSharedPreferences(d.getPackageName(), 0).getString("ip_address", ""));
    }

    @Test
    public void discoveredAddressReachesTheBackendAndComesBackAtTheNextLogin() throws Exception {
        Session.network("AvenHome");
        DiscoveringActvity d = Ui.fromMenu(main, R.id.action_discover, DiscoveringActvity.class);
        // the scan's request to a host of the subnet, which asks port 80; the hub here answers on its own port
        Constructor<?> scan = Class.forName(DiscoveringActvity.class.getName() + "$DownloadWebPageTask22").getDeclaredConstructor(DiscoveringActvity.class);
        scan.setAccessible(true);
        ((AsyncTask) scan.newInstance(d)).execute(new String[]{"http://127.0.0.1:" + hub.port() + "/avenKey"});
        SharedPreferences prefs = d.getSharedPreferences(d.getPackageName(), 0);
        // Set once discovery completes with the found address.
        Ui.waitUntil(() -> prefs.getBoolean("isDisCcomplt", false));
        // A new MainActivity, once set up, sends the found address to the backend and sets
        // isIpAddSend.
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.waitUntil(() -> prefs.getBoolean("isIpAddSend", false));
        shadowOf(main).clickMenuItem(R.id.action_logout);
        Ui.waitUntil(main::isFinishing);
        shadowOf(main).getNextStartedActivity(); // the choice screen, where Session.logIn starts again
        // The local copy is removed, so the address read after login can only have come back from
        // the backend.
        prefs.edit().remove("ip_address").commit();
        Session.logIn();
        // The address stored by login has host and port as the scan found them.
        assertEquals("127.0.0.1:" + hub.port(), prefs.getString("ip_address", ""));
    }

    @Test
    public void resetHubSendsPassSetThroughTheCloud() throws Exception {
        ResetHubActivity r = Ui.fromMenu(main, R.id.action_reset_hub, ResetHubActivity.class);
        r.findViewById(R.id.reset).performClick();
        // The success toast shows at once on the click, before the hub gets the command.
        assertEquals("Success...", ShadowToast.getTextOfLatestToast());
        Ui.waitUntil(() -> hub.received.contains("Pass_Set"));
    }

    /** The switches of the list as 0/1, hidden rows as 0. */
    private static String flags(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A hidden row counts as 0 whatever its switch holds.
            sb.append(row.getVisibility() == View.VISIBLE && ((Switch) row.findViewById(R.id.sw_lock)).isChecked() ? '1' : '0');
        }
        return sb.toString();
    }

    static String http(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("aven.backend") + "/iot/" + path).openConnection();
        c.setRequestMethod(method);
        // A body is sent only when JSON is given; doOutput must be set before getOutputStream.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // getInputStream throws an IOException for an error status, so a failed request fails the
        // test or the wait.
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
