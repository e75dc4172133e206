/*
 * Exercises the schedule list screen against schedules saved directly through the app's API
 * client, as if made on another phone. Each test logs in, opens ScheduleTimers from the menu and
 * waits for the expected number of cards. Deleting is tried two ways: a swipe confirmed in a
 * dialog, and a long-press followed by Delete. Each deletion is checked on the server and in the
 * list. A schedule whose time span includes now must survive both ways. The last test points the
 * API client at a URL that fails and checks that the loading dialog still closes, then puts the
 * client back.
 */
package com.minoto.aven.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.retrofit.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTimersTest {

    /**
     * Both fields are set by open() and used by the swipe and the card checks.
     */
    private ScheduleTimers timers;
    private RecyclerView cards;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    /** The list from the server, pull to refresh, a swipe confirmed to delete, then long-press and "Delete" for two cards. */
    @Test
    public void listsRefreshesAndDeletesSchedules() throws Exception {
        // Years far ahead keep these schedules from counting as running, so they can be deleted.
        Sched.post("RA2101AV1001S1", 17, "01-01-2099 10:00:00", "01-01-2099 11:00:00");
        Sched.post("RA2101AV1001S3", 14, "02-01-2099 10:00:00", "02-01-2099 11:00:00");
        // Two posted schedules must show as two cards.
        open(2);
        String shown = Ui.describe(timers);
        assertTrue(shown, shown.contains("Tube_Light") && shown.contains("01-01-2099 10:00:00") && shown.contains("Socket"));

        Sched.post("RA2101AV1001S2", 3, "03-01-2099 10:00:00", "03-01-2099 11:00:00");
        View refresh = timers.findViewById(R.id.swiperefresh);
        // Dragging from near the top 895 pixels down pulls the refresh control far enough to start
        // a reload.
        Sched.drag(refresh, 100, 5, 100, 900);
        // Robolectric ends the spinner's animation without telling the view; the view is told here.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(refresh, "mCircleView"), "onAnimationEnd");
        // The schedule posted after opening shows only once the refresh has fetched the list
        // again.
        Ui.waitUntil(() -> cards.getAdapter().getItemCount() == 3);

        // A swipe on the first card asks for confirmation before deleting.
        swipe(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want delete?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion is done only when both the server and the list drop to two.
        Ui.waitUntil(() -> Sched.onServer().size() == 2 && cards.getAdapter().getItemCount() == 2);
        // The local database keeps one event per remaining schedule.
        assertEquals(2, new DatabaseHelper(timers).getAllAvenEvents().size());

        // A long-press starts selection on the first card, and the tap on the second adds it.
        cards.getChildAt(0).performLongClick();
        cards.getChildAt(1).performClick();
        // The Delete action appears only once the selection is shown.
        Ui.waitUntil(() -> Sched.withText(timers.getWindow().getDecorView(), "Delete") != null);
        Sched.withText(timers.getWindow().getDecorView(), "Delete").performClick();
        // Both selected schedules are removed from the server and from the list.
        Ui.waitUntil(() -> Sched.onServer().isEmpty() && cards.getAdapter().getItemCount() == 0);
    }

    /** A schedule that runs now is kept: a swipe and a long-press both say so. */
    @Test
    public void runningScheduleIsNotDeleted() throws Exception {
        // The start is in the past and the end in the future, so the schedule counts as running
        // now.
        Sched.post("RA2101AV1001S1", 17, "01-01-2020 10:00:00", "01-01-2099 11:00:00");
        open(1);
        swipe(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the swipe shows the running message instead of deleting.
        Ui.waitUntil(() -> "Your schedule running now!".equals(message()));
        ShadowDialog.getLatestDialog().dismiss();
        cards.getChildAt(0).performLongClick();
        assertEquals("Your schedule running now!", message());
        // A long-press on a running schedule shows the message and offers no Delete.
        assertNull(Sched.withText(timers.getWindow().getDecorView(), "Delete"));
        // The schedule is still on the server after both tries.
        assertEquals(1, Sched.onServer().size());
    }

    /** A server error on the load closes the loading dialog, which would else block the screen. */
    @Test
    public void serverErrorClosesTheLoadingDialog() throws Exception {
        MainActivity main = Session.logIn();
        String base = Utils.strBaseURL;
        // ApiClient keeps a cached retrofit instance, which is saved here so it can be put back.
        Object client = ReflectionHelpers.getStaticField(ApiClient.class, "retrofit");
        Utils.strBaseURL = base + "gone/"; // the stand-in answers 404 there
        // Clearing the cached instance makes the next call build a client with the failing base
        // URL.
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", null);
        try {
            timers = Ui.fromMenu(main, R.id.action_timers, ScheduleTimers.class);
            Dialog loading = ShadowDialog.getLatestDialog();
            // The test passes only if the loading dialog closes after the failed request.
            Ui.waitUntil(() -> !loading.isShowing());
        } finally {
            Utils.strBaseURL = base;
            ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", client);
        }
    }

    private void open(int count) throws Exception {
        MainActivity main = Session.logIn();
        timers = Ui.fromMenu(main, R.id.action_timers, ScheduleTimers.class);
        cards = timers.findViewById(R.id.recycler);
        // The card count is awaited because the list fills only after the server answers.
        Ui.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count);
    }

    private void swipe(int position) {
        View card = cards.getChildAt(position);
        // The drag runs through the card's vertical middle, from 10 pixels inside the list's right
        // edge to x 0.
        float y = card.getTop() + card.getHeight() / 2f;
        Sched.drag(cards, cards.getWidth() - 10, y, 0, y);
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog or it is no longer showing, so waits can watch for
        // the message to appear.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
