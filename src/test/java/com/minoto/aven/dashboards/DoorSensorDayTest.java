/*
 * Drives the door-sensor day screen under Robolectric, logged in as user demo with one product
 * number stored before each test. One test reaches the screen the way a user does, through
 * Settings' graph image, and checks the chart's bars and x labels, the total, the record list and
 * its text search. The other builds the screen step by step, so the chart buttons and the search
 * can be pressed before the lifecycle reaches resume, and then checks day stepping and the
 * two-stage back handling. The helpers bars, data, day and text are shared with DashboardsTest.
 */
package com.minoto.aven.dashboards;

import static com.minoto.aven.dashboards.DashboardsTest.bars;
import static com.minoto.aven.dashboards.DashboardsTest.data;
import static com.minoto.aven.dashboards.DashboardsTest.day;
import static com.minoto.aven.dashboards.DashboardsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.Ui;
import com.minoto.aven.otheractivities.SensorsdayActivity;
import com.minoto.aven.otheractivities.SettingsActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

/** SensorsdayActivity (Settings' graph): the seed's door-sensor records of user demo, two today, one yesterday. */
@RunWith(RobolectricTestRunner.class)
public class DoorSensorDayTest {

    /**
     * Runs before every test: StandIns.start comes first, then the preferences are written.
     * commit() writes synchronously, so UserId and productNumber are already stored when an
     * activity is built.
     */
    @Before
    public void loggedIn() throws Exception {
        StandIns.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(),
                Context.MODE_PRIVATE).edit().putString("UserId", "demo").putString("productNumber", "AV1001").commit();
    }

    /**
     * Binds a new holder of view type 0 straight to the given row and reads its area text, so rows
     * the RecyclerView has not laid out can be read too. It assumes every row uses view type 0 and
     * has an area_tv.
     */
    static String area(RecyclerView list, int row) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, row);
        return ((TextView) h.itemView.findViewById(R.id.area_tv)).getText().toString();
    }

    @Test
    public void settingsGraphShowsTheDaysRecordsTheirChartAndSearch() throws Exception {
        // setup() takes Settings through create, start, resume and visible, so its graph image is
        // clickable.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.img_graph).performClick();
        SensorsdayActivity sensors = Ui.opened(settings, SensorsdayActivity.class);
        assertEquals("[1.0, 2.0]", bars(sensors, null).toString()); // records up to 00:15 and 00:40
        assertEquals("[12:15AM, 12:40AM]", data(sensors).getXVals().toString());
        // The total counts only today's two records; yesterday's record is not in it.
        assertEquals("2", text(sensors, R.id.txt_total_week));
        RecyclerView list = sensors.findViewById(R.id.recyclerv);
        // Only today's records are listed, so yesterday's record gives no third row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kitchen", area(list, 0));

        ((SearchView) sensors.findViewById(R.id.search_view)).setQuery("hall", false);
        // Filtering is asynchronous, so the test waits for the count to drop from 2 to 1. The
        // lower-case query "hall" still keeps the row whose area is "Hall".
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Hall", area(list, 0));
    }

    @Test
    public void buttonsSearchAndBackWorkBeforeAndAfterTheAnswer() throws Exception {
        // before any answer: the chart buttons and the search do nothing, and throw nothing
        ActivityController<SensorsdayActivity> c = Robolectric.buildActivity(SensorsdayActivity.class).create();
        SensorsdayActivity sensors = c.get();
        sensors.findViewById(R.id.btn_deffer).performClick();
        sensors.findViewById(R.id.btn_amount).performClick();
        ((SearchView) sensors.findViewById(R.id.search_view)).setQuery("hall", false);

        // The remaining lifecycle steps run only here, after the early presses, which brings the
        // screen to the state the chart checks need.
        c.start().resume().visible();
        bars(sensors, null);
        sensors.findViewById(R.id.btn_deffer).performClick();
        // btn_deffer switches from running totals to per-time counts. For records at 00:15 and
        // 00:40 the totals were 1 then 2; per time they are 1 and 1.
        assertEquals("[1.0, 1.0]", bars(sensors, null).toString()); // one record each

        // the day steps: back to yesterday's one record, forward to today, not past today
        sensors.findViewById(R.id.txt_previous).performClick();
        // Yesterday holds one record, so its chart has a single bar of 1.
        assertEquals("[1.0]", bars(sensors, data(sensors)).toString());
        assertEquals(day(LocalDate.now().minusDays(1)), text(sensors, R.id.txt_selected_week));
        sensors.findViewById(R.id.txt_next).performClick();
        // Stepping forward again shows today's running totals, as on first open.
        assertEquals("[1.0, 2.0]", bars(sensors, data(sensors)).toString());
        sensors.findViewById(R.id.txt_next).performClick();
        // A second step forward from today leaves the selected day on today.
        assertEquals(day(LocalDate.now()), text(sensors, R.id.txt_selected_week));

        // back first closes an open menu search, then leaves for Settings
        MenuItem search = ((Toolbar) sensors.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView menuSearch = (SearchView) search.getActionView();
        assertFalse(menuSearch.isIconified());
        // The first back press only collapses the expanded menu search; the screen does not
        // finish.
        sensors.onBackPressed();
        assertTrue(menuSearch.isIconified());
        assertFalse(sensors.isFinishing());
        sensors.onBackPressed();
        // The second back press explicitly starts SettingsActivity rather than only finishing.
        assertEquals(SettingsActivity.class.getName(), shadowOf(sensors).getNextStartedActivity().getComponent().getClassName());
    }
}
