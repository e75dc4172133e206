/*
 * Tests MainActivity right after Session.logIn, which the @Before repeats for every test. Each
 * test reads or clicks rows of the home RecyclerView by adapter position, or clicks menu items. It
 * then checks the screen, the commands collected in hub.received, or the backend through get().
 * Results are polled with Ui.waitUntil rather than asserted at once. The h4000dp qualifier gives a
 * very tall screen, so all 18 rows can be laid out and bound together.
 */
package com.minoto.aven.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen after login: the stored loads, switched through the cloud stand-in and the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class HomeScreenTest {

    /**
     * A JUnit rule, so the hub is set up around each test; its received list holds the commands it
     * got, in arrival order.
     */
    @Rule
    public final Session.Hub hub = new Session.Hub();
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // Every test starts from a fresh login, so loads switched by one test do not carry into
        // the next.
        main = Session.logIn();
    }

    /** The row of the load at that position (login stores the rooms first, then the loads in seed order). */
    private View row(int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // would fail here with a NullPointerException; the tall screen config keeps every row
        // bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLoadsLoginStored() {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The count covers the stored rooms as well as the loads, since both fill the same list.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("ON", text(row(3), R.id.txt_status)); // Hall tube light, on in the seed
        assertEquals("OFF", text(row(4), R.id.txt_status));
        // pm_ll is the level control; it is shown only on rows whose load has levels.
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.pm_ll).getVisibility()); // the fan has levels
        assertEquals(View.GONE, row(3).findViewById(R.id.pm_ll).getVisibility());
    }

    @Test
    public void aTappedLoadComesBackSwitched() throws Exception {
        row(4).findViewById(R.id.txt_status).performClick();
        // The label changes only once the switched state comes back, so it is polled for, not
        // checked at once.
        Ui.waitUntil(() -> text(row(4), R.id.txt_status).equals("ON"));
        // contains, not equality, so other messages the hub received do not fail this check.
        assertTrue(hub.received.contains("RA2101AV1001S2H1"));
    }

    @Test
    public void fanAndDimmerStepThroughLevels() throws Exception {
        row(7).findViewById(R.id.tv_fplus).performClick();
        // The fan starts off, so one plus step moves it from 0 to 1.
        Ui.waitUntil(() -> text(row(7), R.id.tv_level).equals("1"));
        row(12).findViewById(R.id.tv_fminus).performClick(); // the bedroom dimmer, at level 2
        Ui.waitUntil(() -> text(row(12), R.id.tv_level).equals("1"));
        // Comparing the whole list pins both the order and the count: exactly one command per
        // click, the fan's before the dimmer's.
        assertEquals("[RA2101AV1001D1U1, RB2102AV1001D1D1]", hub.received.toString());
    }

    @Test
    public void levelsStopAtTheirEnds() throws Exception {
        // Pressing minus at level 0 must send nothing; the final count of 4 checks this.
        row(7).findViewById(R.id.tv_fminus).performClick(); // the fan is off: nothing to send
        for (String level : new String[]{"1", "2", "3", "4"}) {
            // Each plus click is awaited before the next, so the four commands arrive one level at
            // a time (1, 2, 3, 4).
            row(7).findViewById(R.id.tv_fplus).performClick();
            Ui.waitUntil(() -> text(row(7), R.id.tv_level).equals(level));
        }
        row(7).findViewById(R.id.tv_fplus).performClick(); // at the top: nothing to send
        Ui.waitUntil(() -> true);
        // 4 = the four plus steps; the first minus at 0 and the fifth plus at 4 added nothing.
        assertEquals(4, hub.received.size());
    }

    @Test
    public void labelEditIsSaved() throws Exception {
        row(3).findViewById(R.id.txt_edit).performClick();
        // The edit tap opens a dialog; the latest one is that dialog, holding the label field and
        // the update button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.utterances_et)).setText("Reading lamp");
        dialog.findViewById(R.id.update_btn).performClick();
        Ui.waitUntil(() -> text(row(3), R.id.txtView).equals("Reading lamp"));
        assertFalse(dialog.isShowing());
        // The backend record is read directly, which proves the label was saved on the server and
        // not only shown in the row.
        assertTrue(get("panel-slave-records-details?userid=demo").contains("\"label\":\"Reading lamp\""));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // Each pair is a menu id and the class name it should start, relative to the
        // com.minoto.aven package.
        Object[][] entries = {
                {R.id.action_all, "allroomsloads.AllRoomsActivity"}, {R.id.action_on, "allroomsloads.AllRoomsActivity"},
                {R.id.action_off, "allroomsloads.AllRoomsActivity"}, {R.id.action_sensors, "allroomssensors.RoomActivity"},
                {R.id.action_curtains, "CurtainMotorsActvity"}, {R.id.action_schedule, "MScheduleActivity"},
                {R.id.action_timers, "schedules.ScheduleTimers"}, {R.id.action_ota, "OTAParameterActivity"},
                {R.id.action_ir, "irblaster.IRBlasterActivity"}, {R.id.action_dashboard, "dashboards.DashboardActivity"},
                {R.id.action_settings, "otheractivities.SettingsActivity"}, {R.id.action_discover, "otheractivities.DiscoveringActvity"},
                {R.id.action_reset_hub, "otheractivities.ResetHubActivity"}, {R.id.action_add_device, "version3.AddDeviceActivity"}};
        StringBuilder opened = new StringBuilder();
        for (Object[] e : entries) {
            shadowOf(main).clickMenuItem((Integer) e[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("com.minoto.aven." + e[1], next.getComponent().getClassName());
            // For an intent without a loadtype extra, append adds the word "null", so only the
            // prefix of this string is checked.
            opened.append(next.getStringExtra("loadtype")).append(' ');
        }
        // 11 is the length of "ALL ON OFF ": the first three entries carry the load types ALL, ON
        // and OFF.
        assertEquals("ALL ON OFF ", opened.substring(0, 11));
        shadowOf(main).clickMenuItem(R.id.action_single_room);
        android.support.v7.app.AlertDialog rooms = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item position 1 is the second room in the chooser list, which is expected to be the
        // Bedroom.
        rooms.getListView().performItemClick(null, 1, 1);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("Bedroom", room.getStringExtra("room_name"));
        assertEquals("AV1001", room.getStringExtra("productNumber"));
    }

    @Test
    public void logoutDropsTheTokenAndReturnsToLogin() throws Exception {
        // The token lives in the preferences file named after the package, mode 0 (private); an
        // empty default would fail the next check.
        String token = main.getSharedPreferences(main.getPackageName(), 0).getString("sensor_tokenid", "");
        assertFalse(token.isEmpty());
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Logout finishes asynchronously, so the test waits until a next activity has been queued.
        Ui.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Ui.opened(main, com.minoto.aven.login.MLoginActivity.class);
        assertTrue(main.isFinishing());
        // Deleting the same token again reports it missing, which proves logout already removed it
        // on the backend.
        assertTrue(get("delete-token?sensor_tokenid=" + token).contains("No such token"));
    }

    static String get(String path) throws Exception {
        // The backend base URL comes from the aven.backend system property; the test fails if that
        // property is unset.
        try (InputStream in = new URL(System.getProperty("aven.backend") + "/iot/" + path).openStream()) {
            // The \A delimiter makes the whole body a single token; an empty body makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
