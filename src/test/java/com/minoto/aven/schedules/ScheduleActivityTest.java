/*
 * Creates a one-time schedule through the schedule screen and checks what the backend saved. The
 * test picks a room and a load from spinners filled by the server, sets both time pickers, and
 * picks start and end dates two days ahead. Picking the end date is what saves the schedule and
 * returns to ScheduleTimers, so the test waits for that start and then reads the saved schedule
 * back through Sched.onServer.
 */
package com.minoto.aven.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.minoto.aven.R;
import com.minoto.aven.Schedlues;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.mainpage.MainActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    @Before
    public void standIns() throws Exception {
        // The backend and hub are started before each test, because the screens call them while
        // they open.
        StandIns.start();
    }

    /** A one-time schedule: room and load from the server's list, times, start and end date; saved, then the list again. */
    @Test
    public void makesAOneTimeSchedule() throws Exception {
        MainActivity main = Session.logIn();
        ScheduleTimers timers = Ui.fromMenu(main, R.id.action_timers, ScheduleTimers.class);
        timers.findViewById(R.id.btn_onetime).performClick();
        ScheduleActivity screen = Ui.opened(timers, ScheduleActivity.class);
        // The screen asks for an end date as soon as it opens.
        assertEquals("Please select end date and time !", ShadowToast.getTextOfLatestToast());

        Spinner rooms = screen.findViewById(R.id.area_spinner);
        Spinner loads = screen.findViewById(R.id.load_spinner);
        // The room list arrives from the server, so the spinner is filled only later; three
        // entries are expected.
        Ui.waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
        // Index 1 is Bedroom, as the saved area below confirms.
        rooms.setSelection(1);
        // Choosing a room reloads the load spinner, so the wait looks for that room's
        // Electric_Bulb at index 1.
        Ui.waitUntil(() -> loads.getAdapter() != null && "Electric_Bulb".equals(loads.getAdapter().getItem(1)));
        loads.setSelection(1);
        // Running the looper lets the spinner selection listeners act before the times are set.
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePicker) screen.findViewById(R.id.timePicker_from)).setHour(10);
        ((TimePicker) screen.findViewById(R.id.timePicker_to)).setHour(11);

        Calendar day = Calendar.getInstance();
        // Two days ahead, so the start is in the future whatever the time of day.
        day.add(Calendar.DAY_OF_MONTH, 2);
        date(screen, R.id.txt_fromdate, day);
        date(screen, R.id.txt_todate, day);
        // Picking the end date saves the schedule and starts ScheduleTimers, so the screen's next
        // started activity marks the end of the save.
        Ui.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Ui.opened(screen, ScheduleTimers.class);
        Schedlues made = Sched.onServer().get(0);
        assertEquals("Bedroom", made.getArea());
        assertEquals("RB2102AV1001S1", made.getOnTimeActivity());
        // %1$td-%1$tm-%1$tY renders the chosen day as dd-mm-yyyy, which is followed by hour 10
        // from the picker.
        assertTrue(made.getOnTime(), made.getOnTime().startsWith(String.format("%1$td-%1$tm-%1$tY 10:", day)));
        assertTrue(made.getOffTime(), made.getOffTime().startsWith(String.format("%1$td-%1$tm-%1$tY 11:", day)));
    }

    /**
     * Opens the date dialog behind a text field, sets the day, confirms it, and lets its listener
     * run.
     */
    private static void date(ScheduleActivity screen, int field, Calendar day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
