/*
 * Drives the schedule screen the way a user would, with a hub rule that records the commands the
 * app sends. The tests open the screen from the main menu, tick loads by their row labels, type
 * digits into masked date and time fields and tap submit. The first test follows a valid schedule
 * to the hub, the server and back to MainActivity; the second feeds in counts and inputs the
 * screen must refuse.
 */
package com.minoto.aven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.schedules.Sched;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * tick() scans only the RecyclerView's attached child views, which exist just for rows laid out on
 * screen; the 1500dp height gives the list room for the rows the tests look for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class MScheduleActivityTest {

    @Rule
    public final Session.Hub hub = new Session.Hub();
    private MScheduleActivity screen;

    /** Two loads, typed dates and times: a "sch" command per load reaches the hub, and the server keeps both schedules. */
    @Test
    public void schedulesLoadsOnTheHubAndServer() throws Exception {
        MainActivity main = open();
        assertEquals(13, ((RecyclerView) screen.findViewById(R.id.recler_view)).getAdapter().getItemCount());
        tick("Geyser");
        tick("Refrigerator");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // Day, month and four-digit year as eight digits with no separators; the date mask adds
        // the dashes, as the next assertion checks.
        String date = String.format("%1$td%1$tm%1$tY", day);
        type(date, date, "073000", "081500");
        assertEquals(String.format("%1$td-%1$tm-%1$tY", day), text(R.id.select_s_date));
        submit();
        String dd = date.substring(0, 2);
        // The expected prefix carries the typed times cut to hours and minutes (073000 to 0730,
        // 081500 to 0815), each followed by the two-digit day. The second load's command is
        // matched only by its start, and the server must hold two schedules.
        Ui.waitUntil(() -> hub.received.stream().anyMatch(c -> c.startsWith("schRC21S20730" + dd + "0815" + dd + "|"))
                && hub.received.stream().anyMatch(c -> c.startsWith("schRC21S1")) && Sched.onServer().size() == 2);
        assertTrue(hub.received.stream().noneMatch(String::isEmpty));
        Ui.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null); // after the server's reply
        Ui.opened(screen, MainActivity.class);
    }

    /** The checks: 25 loads or more, fields left with mask letters, a start after the end. */
    @Test
    public void checksLoadsAndTimes() throws Exception {
        DatabaseHelper db = new DatabaseHelper(open());
        for (int i = 0; i < 12; i++) {
            // Twelve more load rows in the local database, so that selecting all rows with cd_all
            // trips the count limit that the next submit reports.
            db.insetRecordsToDatabase("demo", "Demo User", "ATP04D1", "Store", "RE2105", "RE2105AV1001S" + i, "L", "Socket", "14",
                    "AV1001", "SLAVE", "", 5, "", "false", "false", "", "unlock", "1", "");
        }
        screen = Robolectric.buildActivity(MScheduleActivity.class).setup().get();
        Sched.press(screen.findViewById(R.id.cd_all));
        assertEquals("Schedules must be less than 25", submit());

        Sched.press(screen.findViewById(R.id.cd_all));
        tick("Geyser");
        // The start date and start time get only four digits each, so the mask's letters stay in
        // place and the screen must reject the input.
        type("1912", "01012099", "1030", "110000");
        assertEquals("19-12-YYYY", text(R.id.select_s_date));
        assertEquals("10:30:SS", text(R.id.et_sellect_s_time));
        assertEquals("Please enter valid inputs!", submit());
        // Every field is complete, but on the same day the start 12:00:00 comes after the end
        // 11:00:00.
        type("01012099", "01012099", "120000", "110000");
        assertEquals("Plesae enter valid inputs!", submit());
    }

    private MainActivity open() throws Exception {
        MainActivity main = Session.logIn();
        shadowOf(main).clickMenuItem(R.id.action_schedule);
        screen = Ui.opened(main, MScheduleActivity.class);
        return main;
    }

    private void tick(String load) {
        RecyclerView rows = screen.findViewById(R.id.recler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (load.equals(((TextView) rows.getChildAt(i).findViewById(R.id.load)).getText().toString())) {
                Sched.press(rows.getChildAt(i).findViewById(R.id.checkbox));
                return;
            }
        }
        throw new AssertionError("no load " + load);
    }

    /** Types the digits into the four masked fields, as a user does (the masks add the separators). */
    private void type(String from, String to, String on, String off) {
        int[] fields = {R.id.select_s_date, R.id.select_e_date, R.id.et_sellect_s_time, R.id.et_sellect_e_time};
        String[] digits = {from, to, on, off};
        for (int i = 0; i < 4; i++) {
            EditText field = screen.findViewById(fields[i]);
            field.setText("");
            // Each character is inserted at the cursor on its own, as a keyboard does, so the mask
            // reacts to each one and the cursor follows its separators.
            for (char c : digits[i].toCharArray()) field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps submit and returns the toast or dialog message that came of it. */
    private String submit() {
        ShadowToast.reset();
        screen.findViewById(R.id.btn_submit).performClick();
        // 800 ms of main-looper time lets delayed toasts and dialogs from the click appear before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dialog left from an earlier submit,
        // which was dismissed below, is not read again. A dialog with no standard message view
        // falls through to the toast.
        if (d != null && d.isShowing() && d.findViewById(android.R.id.message) != null) {
            d.dismiss();
            return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
