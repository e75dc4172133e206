/*
 * Tests MSchedulessActivity, the screen that creates schedules for picked loads. The open() helper
 * reaches it through login, the timers menu entry, and then the action_chat entry of
 * ScheduleTimers. The helpers find rows by their visible text, set the date and time pickers, and
 * submit with chosen field texts. submit() returns whatever toast or dialog message the submit
 * produced. Delayed work on Robolectric's main looper runs only when idle() advances its clock, so
 * waits are explicit.
 */
package com.minoto.aven.mschedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.Schedlues;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.schedules.Sched;
import com.minoto.aven.schedules.ScheduleTimers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The h1500dp qualifier gives a tall screen, so the rows that row() searches among the laid-out
 * children are all present.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class MSchedulessActivityTest {

    /**
     * Set by open(); kept so the timers screen stays referenced while the create screen is tested.
     */
    private ScheduleTimers timers;
    /**
     * The screen under test; every helper below reads its views.
     */
    private MSchedulessActivity create;

    @Before
    public void standIns() throws Exception {
        // StandIns.start runs before each test, ahead of the login in open().
        StandIns.start();
    }

    /** One load of the Hall and the whole Bedroom (the Kitchen folded away), a single date and times from the pickers; the list then shows the three schedules. */
    @Test
    public void createsSchedulesForPickedLoads() throws Exception {
        open();
        tick(create, "Tube_Light");
        section("Bedroom").findViewById(R.id.select).performClick();
        // Selecting a whole section takes effect only after the looper runs, hence the idle before
        // checking a Bedroom load.
        idle(1000);
        assertTrue(((CheckBox) item("Electric_Bulb").findViewById(R.id.cbx_select)).isChecked());
        // Folding the Kitchen section hides its loads, so the screen text no longer contains them.
        Sched.press(section("Kitchen").findViewById(R.id.toggle_button_section));
        assertFalse(Ui.describe(create).contains("Refrigerator"));

        Calendar day = Calendar.getInstance();
        // Tomorrow keeps both times in the future; a past date is rejected, as the next test
        // shows.
        day.add(Calendar.DAY_OF_MONTH, 1);
        pick(R.id.txt_fromdatetime, day, 10, 0);
        pick(R.id.txt_todatetime, day, 11, 30);
        // Formats as day-month-year with two-digit day and month, e.g. 05-03-2031, matching the
        // field's date part.
        String date = String.format("%1$td-%1$tm-%1$tY", day);
        // The field gets the picked time with seconds fixed at 59, here 10:00 becoming 10:00:59.
        assertEquals(date + " 10:00:59", create.txt_fromdatetime.getText().toString());

        create.findViewById(R.id.btn_submit).performClick();
        idle(1100);
        Ui.waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        ScheduleTimers list = Ui.opened(create, ScheduleTimers.class);
        RecyclerView cards = list.findViewById(R.id.recycler);
        // The list loads its cards asynchronously; three cards means one schedule per picked load.
        Ui.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        String shown = Ui.describe(list);
        assertTrue(shown, shown.contains("Electric_Bulb") && shown.contains(date + " 11:30:59"));
    }

    /** The checks before sending: no loads, incomplete or past times, under 5 minutes, no dates (MULTI); then MULTI sends a schedule per date. */
    @Test
    public void checksTheTimesBeforeSending() throws Exception {
        open();
        // Nothing is ticked yet, so the texts are left as they are and the load check fails first.
        assertEquals("select loads!", submit(null, null));
        tick(create, "Socket");
        // The from text has a date but no time, which gives the missing date-and-time message.
        assertEquals("select date and time", submit("01-01-2099", "01-01-2099 11:00:59"));
        // Four minutes apart, 10:00:59 to 10:04:59, is under the five-minute minimum.
        assertEquals("Please keep 5 mins difference between on and off", submit("01-01-2099 10:00:59", "01-01-2099 10:04:59"));
        // A far-past date fails even with a valid gap, giving the invalid-inputs message.
        assertEquals("Please enter valid inputs!", submit("01-01-2020 10:00:59", "01-01-2020 11:00:59"));

        Sched.press(create.findViewById(R.id.rdo_multi));
        // In MULTI mode the fields take times only, and with no dates chosen the date check fails.
        assertEquals("Please select dates!", submit("10:00:59", "11:00:59"));
        // This opens the custom-date dialog; its positive button, clicked next, confirms it.
        create.findViewById(R.id.txt_select_cust).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three minutes apart is still under five, so the gap check still applies in MULTI mode.
        assertEquals("Please keep 5 mins difference between on and off", submit("10:00:59", "10:03:59"));
        // A from time without seconds is rejected with this message, which starts with a space.
        assertEquals(" select date and time", submit("10:00", "11:00:59"));
        submit("23:00:59", "23:30:59");
        Ui.waitUntil(() -> Sched.onServer().size() == 1);
        Schedlues made = Sched.onServer().get(0);
        // The server's on-time carries today's date in front of the picked time.
        assertEquals(String.format("%1$td-%1$tm-%1$tY 23:00:59", Calendar.getInstance()), made.getOnTime());
    }

    private void open() throws Exception {
        MainActivity main = Session.logIn();
        shadowOf(main).clickMenuItem(R.id.action_timers);
        timers = Ui.opened(main, ScheduleTimers.class);
        shadowOf(timers).clickMenuItem(R.id.action_chat);
        create = Ui.opened(timers, MSchedulessActivity.class);
        idle(1000);
    }

    /** Submits with these texts (null: as they are) and returns the toast or dialog message it gave. */
    private String submit(String from, String to) {
        // A null argument leaves the field untouched, so earlier texts carry into this submit.
        if (from != null) create.txt_fromdatetime.setText(from);
        if (to != null) create.txt_todatetime.setText(to);
        // Clearing toasts stops an older toast from being returned as this submit's answer.
        ShadowToast.reset();
        create.findViewById(R.id.btn_submit).performClick();
        // The submit's result appears only once the looper runs, hence the idle.
        idle(1100);
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog can be one already dismissed by an earlier call, so only a showing
        // dialog with a message view counts.
        if (d != null && d.isShowing() && d.findViewById(android.R.id.message) != null) {
            // Dismissed so the next submit does not see it as still showing.
            d.dismiss();
            return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the date picker (shown on top) and then the time picker that the field opens. */
    private void pick(int field, Calendar day, int hour, int minute) {
        create.findViewById(field).performClick();
        // Running posted work adds the date-picker fragment, so the tag lookup below finds it.
        idle(0);
        Dialog date = ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        ((DatePickerDialog) date).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker, which appears only after this idle.
        idle(0);
        Dialog time = ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog();
        ((TimePickerDialog) time).updateTime(hour, minute);
        ((TimePickerDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static void tick(MSchedulessActivity screen, String load) {
        // Sched.press taps the checkbox of the row whose text matches the load name.
        Sched.press(item(screen, load).findViewById(R.id.cbx_select));
    }

    private View item(String load) {
        return item(create, load);
    }

    private static View item(MSchedulessActivity screen, String load) {
        return row(screen, R.id.text, load);
    }

    private View section(String room) {
        return row(create, R.id.text_section, room);
    }

    private static View row(MSchedulessActivity screen, int id, String text) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // Only the currently laid-out children are searched, so a row scrolled off screen or
        // folded away is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return rows.getChildAt(i);
        }
        // The error message includes the screen's description to show which rows were there.
        throw new AssertionError("no row " + text + " in " + Ui.describe(screen));
    }

    private static void idle(long ms) {
        // idleFor advances the looper clock by ms and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
