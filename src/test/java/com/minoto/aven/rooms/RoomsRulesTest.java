/*
 * Checks the rules the room screens rest on by building the activities directly instead of
 * navigating. It covers how status messages published on the cloud change the local database,
 * which command each kind of tile builds, that feed ids and channels stay intact through renames
 * and repeated lock toggles, and that the offline grid sends only on the home Wi-Fi. deviceSays
 * builds its topic from the user id and product number that Session.logIn left in prefs, so it
 * works only after setUp. Results are read back from DatabaseHelper, from the hub's received list,
 * or from the backend.
 */
package com.minoto.aven.rooms;

import static com.minoto.aven.rooms.Rooms.row;
import static com.minoto.aven.rooms.Rooms.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.RoomLocksAcrivity;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.allroomsloads.AllRoomsActivity;
import com.minoto.aven.allroomsloads.AllRoomsOfflineActivity;
import com.minoto.aven.allroomssensors.RoomActivity;
import com.minoto.aven.mainpage.MainActivity;

import io.particle.android.sdk.cloud.ParticleCloudSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the room screens rest on: reading the device's status, building commands, the home network check. */
@RunWith(RobolectricTestRunner.class)
public class RoomsRulesTest {

    @Rule
    public final Session.Hub hub = new Session.Hub();
    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        main = Session.logIn();
        // The app keeps its settings in a preferences file named after its package, opened with
        // mode 0 (private).
        prefs = main.getSharedPreferences(main.getPackageName(), 0);
    }

    /** What the device says on the cloud, as the hub would say it. */
    private void deviceSays(String topic, String payload) throws Exception {
        // The topic is the user id, "/", the product number and the given suffix; a missing key
        // adds "" to it.
        ParticleCloudSDK.getCloud().publishEvent(prefs.getString("UserId", "") + "/" + prefs.getString("productNumber", "") + topic, payload, 2, 60);
    }

    private static String status(DatabaseHelper db, String area, int load) {
        // load indexes the area's database list, which has no section rows: Hall's S3 is index 2.
        return db.getRoomDataAll(area).get(load).getLastStatusValue();
    }

    @Test
    public void statusPayloadsUpdateTheLoadsAndLocks() throws Exception {
        RoomLocksAcrivity locks = Robolectric.buildActivity(RoomLocksAcrivity.class).setup().get();
        DatabaseHelper db = new DatabaseHelper(locks);
        Thread.sleep(500); // the screen's subscriptions
        deviceSays("status", "RA2101AV1001S3H1");  // 16: feed 14, state, channel
        deviceSays("status", "RA2101AV1001S4H12"); // 17: feed 14, state, two-digit channel
        deviceSays("status", "RB2102AV1001TS0110D7"); // switches 0110, dimmer level 7
        deviceSays("status", "RC21rm_0");
        deviceSays("hubstatus", "RA21lock1");
        // The wait covers the hubstatus lock and RC2103's remote flag; once both are in place, the
        // other messages are checked.
        until(() -> "lock".equals(db.getRoomsrecords("Hall").getLock()) && "0".equals(db.isRemoteEnable("RC2103")));
        // The stored value is the payload without its one-digit channel.
        assertEquals("RA2101AV1001S3H", status(db, "Hall", 2));
        // A two-digit channel is dropped in full, so the stored value looks the same as with one
        // digit.
        assertEquals("RA2101AV1001S4H", status(db, "Hall", 3));
        List<String> bedroom = new ArrayList<>();
        for (DataModel m : db.getRoomDataAll("Bedroom")) bedroom.add(m.getLastStatusValue());
        // The switch bits 0110 set Bedroom's S1 to S4 to L, H, H, L in order, and the dimmer's
        // level 7 is appended to D1.
        assertEquals(Arrays.asList("RB2102AV1001S1L", "RB2102AV1001S2H", "RB2102AV1001S3H", "RB2102AV1001S4L", "RB2102AV1001D17"), bedroom);
        // RA2101 received no rm_ message, so its remote flag stays "1".
        assertEquals("1", db.isRemoteEnable("RA2101"));

        deviceSays("hubstatus", "RA21unlock1"); // "unlock" holds "lock": must not read as lock
        // The lock value must change to exactly "unlock", not be read as "lock".
        until(() -> "unlock".equals(db.getRoomsrecords("Hall").getLock()));
    }

    @Test
    public void tilesBuildTheirCommandByLoadType() throws Exception {
        // "ALL" lists every load, giving the same positions as the Hall layout in RoomsJobsTest.
        AllRoomsActivity all = Robolectric.buildActivity(AllRoomsActivity.class, new Intent().putExtra("loadtype", "ALL")).setup().get();
        Thread.sleep(500);
        row(all, R.id.recycler_view, 1).performClick();  // Hall Tube_Light, on: off
        row(all, R.id.recycler_view, 4).performClick();  // Hall Dummy: nothing
        row(all, R.id.recycler_view, 5).performClick();  // Hall Ceiling_Fan at level 0: up
        row(all, R.id.recycler_view, 12).performClick(); // Bedroom Dimmer_Light at level 5: down
        // The dimmer's command is sent last, so seeing it means every tap has been handled.
        until(() -> hub.received.contains("RB2102AV1001D1D1"));
        // The Dummy tap adds nothing, so four taps give three commands.
        assertEquals(Arrays.asList("RA2101AV1001S1L1", "RA2101AV1001D1U1", "RB2102AV1001D1D1"), Rooms.commands(hub));
    }

    @Test
    public void slipsKeepTheFeedIdAndChannel() throws Exception {
        // the sensors screen posts a reported status under its own feed id, though the last digit also occurs in it
        RoomActivity sensors = Robolectric.buildActivity(RoomActivity.class).setup().get();
        // Waiting for the adapter means the screen has loaded its sensor list before the device
        // reports.
        Ui.waitUntil(() -> ((RecyclerView) sensors.findViewById(R.id.recycler_view)).getAdapter() != null);
        // The publish sits inside the condition, so it is repeated on each poll until the
        // backend's record shows the value.
        until(() -> {
            deviceSays("status", "RA2101AV1001D121"); // Hall's fan one level up (said again until the screen listens)
            // The saved value is the payload without its channel digit: D121 is stored as D12.
            return Rooms.backend("panel-slave-records-details?userid=demo").contains("\"lastStatusValue\":\"RA2101AV1001D12\"");
        });

        // a lock toggled twice before the hub answers
        RoomLocksAcrivity locks = Robolectric.buildActivity(RoomLocksAcrivity.class).setup().get();
        // Rooms.press holds the switch pressed during the click, because the lock screen acts only
        // on pressed switches.
        Rooms.press(row(locks, R.id.recyclerView, 1).findViewById(R.id.sw_lock));
        Rooms.press(row(locks, R.id.recyclerView, 1).findViewById(R.id.sw_lock));
        // Both presses are sent even though the hub answers neither, so the second one does not
        // wait for the first.
        until(() -> Rooms.commands(hub).size() == 2);

        // a renamed tile tapped
        AllRoomsActivity all = Robolectric.buildActivity(AllRoomsActivity.class, new Intent().putExtra("loadtype", "ALL")).setup().get();
        // Hall takes 0 to 6, Bedroom 7 to 12 and Kitchen's section 13, so Kitchen's S1 to S3 are
        // at 14 to 16.
        row(all, R.id.recycler_view, 16).findViewById(R.id.text).performClick(); // Kitchen S3, off
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.utterances_et)).setText("Pantry");
        rename.findViewById(R.id.update_btn).performClick();
        until(() -> !rename.isShowing());
        // The tap after the rename must still send the load's feed id, not its new label.
        row(all, R.id.recycler_view, 16).performClick();
        until(() -> Rooms.commands(hub).size() == 3);
        // The two lock commands come first in toggle order, and the renamed tile's command follows
        // them.
        assertEquals(Arrays.asList("rs@RB21lock1", "rs@RB21unlock1", "RC2103AV1001S3H1"), Rooms.commands(hub));
    }

    @Test
    public void offlineGridSendsOnlyOnTheHomeNetwork() throws Exception {
        // The hub's address is saved, so only the Wi-Fi check can keep the grid from sending.
        prefs.edit().putString("ip_address", "127.0.0.1:" + hub.port()).commit();
        Session.network("Cafe");
        AllRoomsOfflineActivity grid = Robolectric.buildActivity(AllRoomsOfflineActivity.class, new Intent().putExtra("loadtype", "ALL")).setup().get();
        // Opening the grid off the home network already shows the connect dialog.
        assertEquals("Please Connect Wifi : AvenHome Or A86V49E48N", Rooms.dialogMessage());
        row(grid, R.id.recycler_view, 2).performClick();
        assertEquals("Please Connect Wifi : AvenHome Or A86V49E48N", Rooms.dialogMessage());
        // null means no Wi-Fi at all, which must be refused just as a foreign network is.
        Session.network(null); // mobile data, Wi-Fi off
        row(grid, R.id.recycler_view, 3).performClick();
        assertEquals("Please Connect Wifi : AvenHome Or A86V49E48N", Rooms.dialogMessage());
        Session.network("AvenHome");
        // Position 1 is Hall's Tube_Light, which is on, so the tap sends its off command.
        row(grid, R.id.recycler_view, 1).performClick();
        until(() -> hub.received.contains("RA2101AV1001S1L1"));
        // Taps that were refused are not queued and sent once the home network returns.
        assertFalse(hub.received.contains("RA2101AV1001S2H1") || hub.received.contains("RA2101AV1001S3H1"));
    }
}
