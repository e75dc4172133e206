/*
 * Drives each room screen end to end as a user would: it opens the screen from the logged-in home
 * screen's menu, or through the home Wi-Fi login, then taps tiles, labels, dialogs and buttons.
 * Each test checks both what the screen shows and what reached the hub, and sometimes what the
 * local database or the backend now holds. The app answers on background threads and posted
 * messages, so every expectation after an action waits with Rooms.until, which keeps advancing the
 * main looper, instead of asserting at once. Grid positions rely on the seeded rooms listed in the
 * class comment.
 */
package com.minoto.aven.rooms;

import static com.minoto.aven.rooms.Rooms.colour;
import static com.minoto.aven.rooms.Rooms.glyphColour;
import static com.minoto.aven.rooms.Rooms.row;
import static com.minoto.aven.rooms.Rooms.text;
import static com.minoto.aven.rooms.Rooms.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.minoto.aven.CurtainMotorsActvity;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.RoomLocksAcrivity;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.allroomsloads.AllRoomsActivity;
import com.minoto.aven.allroomsloads.AllRoomsOfflineActivity;
import com.minoto.aven.allroomssensors.RoomActivity;
import com.minoto.aven.homeremote.HomeRemoteActivity;
import com.minoto.aven.login.LoginActivty;
import com.minoto.aven.login.MLoginActivity;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.otheractivities.SettingsActivity;
import com.minoto.aven.touchboards.SingleRoomActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The room screens' jobs, each reached from the logged-in home screen (or the home Wi-Fi login) as a user
 * reaches it, against the backend stand-in and a hub device stand-in. Hall's grid positions: 0 section,
 * 1 S1 Tube_Light (on), 2 S2 Ceiling_Light (off), 3 S3 Socket, 4 S4 Dummy, 5 D1 Ceiling_Fan (level 0), 6 the AC relay.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsJobsTest {

    /**
     * A fresh hub for each test; the tests read its received commands and point the app at its
     * port().
     */
    @Rule
    public final Session.Hub hub = new Session.Hub();
    /**
     * The logged-in home screen, made anew before each test; screens are opened from its menu, and
     * its preferences are where the hub address is written.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Logging in first means every test begins on MainActivity with the user's data already
        // loaded.
        main = Session.logIn();
    }

    @Test
    public void allRoomsTileSwitchesTheLoadAndTheLabelIsRenamed() throws Exception {
        // The "all" menu item opens AllRoomsActivity with every load of every room.
        AllRoomsActivity all = Ui.fromMenu(main, R.id.action_all, AllRoomsActivity.class);
        // The expected title keeps its trailing space because getTitle is compared exactly.
        assertEquals("All Utilities ", ((android.support.v7.widget.Toolbar) all.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Hall", text(row(all, R.id.recycler_view, 0), R.id.text_section));
        // Hall fills positions 0 to 6 (its section row plus six tiles), so Bedroom's section row
        // is at 7.
        assertEquals("Bedroom", text(row(all, R.id.recycler_view, 7), R.id.text_section));
        // Position 2 is Hall's S2 Ceiling_Light, which starts off, so its glyph has offColour.
        assertEquals(colour(R.color.offColour), glyphColour(row(all, R.id.recycler_view, 2)));

        // Tapping the tile body switches the load, while tapping its label opens the rename dialog
        // further down.
        row(all, R.id.recycler_view, 2).performClick();
        // The glyph turns on only after the app has acted on the tap, so the hub's list is checked
        // after this wait.
        until(() -> glyphColour(row(all, R.id.recycler_view, 2)) == colour(R.color.onColour));
        assertTrue(hub.received.contains("RA2101AV1001S2H1"));

        // Tapping the label (R.id.text) rather than the tile opens the rename dialog without
        // switching the load.
        row(all, R.id.recycler_view, 2).findViewById(R.id.text).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog header joins the room and the load's current label with " : ".
        assertEquals("Hall : Ceiling_Light", text(rename.getWindow().getDecorView(), R.id.room_name_tv));
        ((EditText) rename.findViewById(R.id.utterances_et)).setText("Desk lamp");
        rename.findViewById(R.id.update_btn).performClick();
        // Update closes the dialog only when the rename has been handled, so the wait marks the
        // end of the first rename.
        until(() -> !rename.isShowing());
        // text3 is read after the first rename so that a second rename can be checked to leave it
        // unchanged.
        String stamp = text(row(all, R.id.recycler_view, 2), R.id.text3);
        // the same tile renamed again at once
        row(all, R.id.recycler_view, 2).findViewById(R.id.text).performClick();
        // The first dialog is gone, so the latest dialog is the new rename dialog.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.utterances_et)).setText("Reading lamp");
        again.findViewById(R.id.update_btn).performClick();
        until(() -> !again.isShowing());
        assertEquals("Reading lamp", text(row(all, R.id.recycler_view, 2), R.id.text));
        // A non-empty stamp keeps the next equality meaningful, because two empty texts would
        // match trivially.
        assertFalse(stamp.isEmpty());
        assertEquals(stamp, text(row(all, R.id.recycler_view, 2), R.id.text3));
        // The database list has no section rows, so Hall's S2 is at index 1 there but at position
        // 2 in the grid.
        assertEquals("Reading lamp", new DatabaseHelper(all).getRoomDataAll("Hall").get(1).getLabel());

        // The running list is built from the same data, so it must show the new label too.
        AllRoomsActivity on = Ui.fromMenu(main, R.id.action_on, AllRoomsActivity.class);
        assertEquals("Running Utilities", ((android.support.v7.widget.Toolbar) on.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Reading lamp", text(row(on, R.id.recycler_view, 2), R.id.text)); // Hall: S1, then S2 now on
        // Only off loads are listed: Hall's section at 0 and four loads at 1 to 4, so Bedroom's
        // section moves to 5.
        AllRoomsActivity off = Ui.fromMenu(main, R.id.action_off, AllRoomsActivity.class);
        assertEquals("Hall", text(row(off, R.id.recycler_view, 0), R.id.text_section));
        assertEquals("Bedroom", text(row(off, R.id.recycler_view, 5), R.id.text_section)); // Hall: S3, S4, fan at 0, AC
    }

    /** The home Wi-Fi login, with the hub of this test at the address the internet login saved. */
    private HomeRemoteActivity homeRemote() {
        // Saving the hub's loopback address under "ip_address" makes the app's LAN path reach this
        // test's hub.
        main.getSharedPreferences(main.getPackageName(), 0).edit().putString("ip_address", "127.0.0.1:" + hub.port()).commit();
        // The phone's Wi-Fi is set to the home network name, so the home Wi-Fi login is allowed to
        // reach the hub.
        Session.network("AvenHome");
        // The login choice screen is built directly rather than from main, as when the app starts
        // again.
        MLoginActivity choice = Robolectric.buildActivity(MLoginActivity.class).setup().get();
        choice.findViewById(R.id.btn_home_wifi).performClick();
        // Ui.opened returns the activity that the click started.
        LoginActivty login = Ui.opened(choice, LoginActivty.class);
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        login.findViewById(R.id.login).performClick();
        // A successful home login lands on HomeRemoteActivity, which is returned for the caller to
        // drive.
        return Ui.opened(login, HomeRemoteActivity.class);
    }

    @Test
    public void offlineGridSwitchesOverTheLan() throws Exception {
        // The offline grid is reached only through the home Wi-Fi login, so the hub gets the
        // command over the LAN.
        HomeRemoteActivity home = homeRemote();
        home.findViewById(R.id.all_btn).performClick();
        AllRoomsOfflineActivity grid = Ui.opened(home, AllRoomsOfflineActivity.class);

        // Position 2 is the same Hall S2 tile as in the online grid.
        row(grid, R.id.recycler_view, 2).performClick();
        until(() -> glyphColour(row(grid, R.id.recycler_view, 2)) == colour(R.color.onColour));
        // indexOf gives first occurrences, so the first "status" poll must follow the command; a
        // missing "status" yields -1 and fails.
        assertTrue(hub.received.indexOf("status") > hub.received.indexOf("RA2101AV1001S2H1")); // then the status polls
    }

    @Test
    public void homeRemoteClosesACurtainOverTheLan() throws Exception {
        HomeRemoteActivity home = homeRemote();
        // Row 0 of the home remote list is a curtain, which starts Opened.
        assertEquals("Opened", text(row(home, R.id.recycler_view, 0), R.id.tv_status));
        row(home, R.id.recycler_view, 0).findViewById(R.id.close_tv).performClick();
        until(() -> "Closed".equals(text(row(home, R.id.recycler_view, 0), R.id.tv_status)));
        // Closing sends exactly two commands in this order; Rooms.commands drops "ipget", which
        // the home screen sends on its own schedule.
        assertEquals(Arrays.asList("RB2102AV1001S4L1", "RB9161QL6734B2G1"), Rooms.commands(hub));
    }

    @Test
    public void sensorTileSendsItsCommandAndTakesTheLiveValue() throws Exception {
        RoomActivity sensors = Ui.fromMenu(main, R.id.action_sensors, RoomActivity.class);
        // The sensor list's adapter is set only after the data arrives, so rows cannot be read
        // before it exists.
        Ui.waitUntil(() -> ((android.support.v7.widget.RecyclerView) sensors.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("Hall", text(row(sensors, R.id.recycler_view, 0), R.id.text_section));
        assertEquals("Door_sensor", text(row(sensors, R.id.recycler_view, 1), R.id.text));

        // With no answer from the hub yet, the tap raises the offline toast but is still sent.
        row(sensors, R.id.recycler_view, 1).performClick(); // the hub has not answered anything yet
        assertEquals("Your smart pannel has offline!", ShadowToast.getTextOfLatestToast());
        // The hub gets the command even though the app had reported the panel offline.
        until(() -> hub.received.contains("DS1001H"));
        until(() -> Rooms.backend("get-sensordtls-app?userid=demo").contains("\"lastStatusValue\":\"DS1001H\"")); // the live value, posted by the screen
        // isOnlinePannel is false by default and turns true only once the hub's answer has been
        // handled.
        until(() -> main.getSharedPreferences(main.getPackageName(), 0).getBoolean("isOnlinePannel", false)); // the hub's answer reached the app
        // Old toasts are cleared so the check below sees only toasts from the second tap.
        ShadowToast.reset();
        row(sensors, R.id.recycler_view, 1).performClick();
        // Once the hub has answered, the second tap sends the other state and shows no offline
        // toast.
        until(() -> hub.received.contains("DS1001L"));
        assertFalse(ShadowToast.showedToast("Your smart pannel has offline!"));
    }

    /**
     * Opens the single-room menu item and picks list entry `which` in its chooser dialog (0 Hall,
     * 1 Bedroom, 2 Kitchen in these tests), then returns the room screen that opens.
     */
    private SingleRoomActivity room(int which) {
        shadowOf(main).clickMenuItem(R.id.action_single_room);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, 0);
        return Ui.opened(main, SingleRoomActivity.class);
    }

    @Test
    public void singleRoomFrameStepsTheLevelAndSwitchesASlot() throws Exception {
        SingleRoomActivity bedroom = room(1); // ATP04D1: S1-S4 and a Dimmer_Light
        assertEquals("Bedroom", text(bedroom.getWindow().getDecorView(), R.id.tv_room_name));
        // A room with a level load gets the frame layout with up and down buttons instead of the
        // switch board.
        assertEquals(View.VISIBLE, bedroom.findViewById(R.id.ll_room_frame).getVisibility());
        assertEquals(View.GONE, bedroom.findViewById(R.id.ll_switch_board).getVisibility());
        bedroom.findViewById(R.id.img_up).performClick();
        // The up button sends a level command for the dimmer, D1.
        until(() -> hub.received.contains("RB2102AV1001D1H"));

        SingleRoomActivity kitchen = room(2); // ATP04: four slots, no level load
        // With no level load the up button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, kitchen.findViewById(R.id.img_up).getVisibility());
        kitchen.findViewById(R.id.img_two).performClick(); // S1, the Refrigerator (on)
        until(() -> hub.received.contains("RC2103AV1001S1L"));
    }

    /**
     * Close, then stop, then the toggle: each action adds two commands, so the hub's list is
     * checked by count and order.
     */
    @Test
    public void curtainClosesAndStops() throws Exception {
        CurtainMotorsActvity curtains = Ui.fromMenu(main, R.id.action_curtains, CurtainMotorsActvity.class);
        // The curtain list's adapter is set asynchronously, so the wait comes before any row is
        // read.
        until(() -> ((android.support.v7.widget.RecyclerView) curtains.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("Opened", text(row(curtains, R.id.recycler_view, 0), R.id.tv_status));
        row(curtains, R.id.recycler_view, 0).findViewById(R.id.close_tv).performClick();
        until(() -> "Closed".equals(text(row(curtains, R.id.recycler_view, 0), R.id.tv_status)));
        row(curtains, R.id.recycler_view, 0).findViewById(R.id.stop_tv).performClick();
        // Close sent two commands and stop sends two more, giving four.
        until(() -> Rooms.commands(hub).size() == 4);
        // Stop repeats close's first command and then sends its own second command.
        assertEquals(Arrays.asList("RB2102AV1001S4L1", "RB9161QL6734B2G1", "RB2102AV1001S4L1", "RB2102AV1001S3L1"), Rooms.commands(hub));

        // stopped, the row shows Opened, so the toggle closes it
        until(() -> "Opened".equals(text(row(curtains, R.id.recycler_view, 0), R.id.tv_status)));
        // The toggle (tv_curtain) acts on the shown status, so from Opened it sends the same pair
        // that close sends.
        row(curtains, R.id.recycler_view, 0).findViewById(R.id.tv_curtain).performClick();
        until(() -> Rooms.commands(hub).size() == 6);
        // subList(4, 6) takes just the two commands from the toggle.
        assertEquals(Arrays.asList("RB2102AV1001S4L1", "RB9161QL6734B2G1"), Rooms.commands(hub).subList(4, 6));
    }

    @Test
    public void roomLockToggleLocksTheRoom() throws Exception {
        SettingsActivity settings = Ui.fromMenu(main, R.id.action_settings, SettingsActivity.class);
        // Room locking is reached from Settings, as a user would reach it.
        settings.findViewById(R.id.nav_rooms_locking).performClick();
        RoomLocksAcrivity locks = Ui.opened(settings, RoomLocksAcrivity.class);
        // Position 1 is Bedroom, and its label numbers rooms from 1.
        assertEquals("2 . Bedroom", text(row(locks, R.id.recyclerView, 1), R.id.area_tv));
        ToggleButton lock = row(locks, R.id.recyclerView, 1).findViewById(R.id.sw_lock);
        assertFalse(lock.isChecked());
        lock.setPressed(true); // a finger on the switch
        lock.performClick();
        // The lock is done only when the database row reads "lock"; the command and the switch are
        // checked after that.
        until(() -> "lock".equals(new DatabaseHelper(locks).getRoomsrecords("Bedroom").getLock()));
        // Exactly one command reaches the hub for one toggle.
        assertEquals(Arrays.asList("rs@RB21lock1"), Rooms.commands(hub));
        // The row is looked up again so that the switch is read as the list now shows it.
        assertTrue(((ToggleButton) row(locks, R.id.recyclerView, 1).findViewById(R.id.sw_lock)).isChecked());
    }
}
