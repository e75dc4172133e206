/*
 * Checks the energy dashboards' day, week, month and year views against a fixed table of daily
 * kWh. units() sums that table over any date range, so each total on screen is compared with the
 * sum over the same range the view covers. bars() waits for the chart to take new data before it
 * reads the bar values. Most tests set UserId in shared preferences and build a view directly; the
 * first goes through login and the main menu.
 */
package com.minoto.aven.dashboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.mainpage.MainActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The energy dashboards against the backend stand-in's seed (user demo). */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    /** The seed's power_readings of user demo, summed per day: days ago → kWh. */
    static final int[] DAYS_AGO = {0, 1, 2, 8, 40};
    /**
     * Pairs with DAYS_AGO by index: 1.75 kWh today, 5.0 yesterday, 2.0 two days ago, 3.0 eight
     * days ago and 4.0 forty days ago.
     */
    static final double[] KWH = {1.75, 5.0, 2.0, 3.0, 4.0};
    /**
     * Set once when the class loads, so every expectation in a run uses the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** The seed's units from one day to another, both included. */
    static double units(LocalDate from, LocalDate to) {
        // For example, the range from two days ago to today gives 1.75 + 5.0 + 2.0 = 8.75, while
        // eight and forty days ago fall outside it.
        double sum = 0;
        for (int i = 0; i < DAYS_AGO.length; i++) {
            LocalDate d = TODAY.minusDays(DAYS_AGO[i]);
            if (!d.isBefore(from) && !d.isAfter(to)) sum += KWH[i];
        }
        return sum;
    }

    static String day(LocalDate d) {
        // A two-digit day, the short month name in the default locale and a four-digit year: the
        // form the day view's selected-date label is compared against.
        return d.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault()));
    }

    @Before
    public void loggedIn() throws Exception {
        StandIns.start();
        // The screens built directly with Robolectric read the user from the preferences named
        // after the package, so this lets them query for demo without a login.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(),
                Context.MODE_PRIVATE).edit().putString("UserId", "demo").commit();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the chart to take new data after `before`, then gives its bar values. */
    static List<Float> bars(Activity a, BarData before) throws Exception {
        BarChart chart = a.findViewById(R.id.barchart);
        // The check is by reference: any data object other than `before` counts as new, and
        // passing null for `before` accepts the first data set.
        Ui.waitUntil(() -> chart.getData() != null && chart.getData() != before);
        List<Float> out = new ArrayList<>();
        for (BarEntry e : chart.getData().getDataSet().getEntries()) out.add(e.getVal());
        return out;
    }

    static BarData data(Activity a) {
        return ((BarChart) a.findViewById(R.id.barchart)).getData();
    }

    static void assertUnits(double expected, String shown) {
        // Empty text becomes -1, which no sum of the table can equal, so a blank total fails the
        // comparison instead of throwing from parseDouble.
        assertEquals(expected, shown.isEmpty() ? -1 : Double.parseDouble(shown), 0.001);
    }

    @Test
    public void homeOpensTheDashboardAndItTheDayWeekMonthAndYearViews() throws Exception {
        MainActivity home = Session.logIn();
        shadowOf(home).clickMenuItem(R.id.action_dashboard);
        DashboardActivity dash = Ui.opened(home, DashboardActivity.class);
        int[] buttons = {R.id.btn_day, R.id.btn_week, R.id.btn_month, R.id.btn_year};
        Class<?>[] views = {DayDashboardActivity.class, WeekDashboardActivity.class, MonthDashBoardActivity.class, Year_dashboard.class};
        for (int i = 0; i < buttons.length; i++) {
            dash.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own screen.
            assertEquals(views[i].getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachViewShowsTheUnitsOfItsDate() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        dash.findViewById(R.id.btn_day).performClick();
        DayDashboardActivity dayView = Ui.opened(dash, DayDashboardActivity.class);
        assertEquals("[0.5, 1.75]", bars(dayView, null).toString()); // running total of hours 00 and 01
        assertUnits(units(TODAY, TODAY), text(dayView, R.id.txt_total_week));
        assertEquals("[12:00AM, 01:00AM]", data(dayView).getXVals().toString());

        dash.findViewById(R.id.btn_week).performClick();
        WeekDashboardActivity week = Ui.opened(dash, WeekDashboardActivity.class);
        // getValue numbers Monday 1 to Sunday 7, so the remainder by 7 is the count of days since
        // Sunday. On a Wednesday it is 3, which gives four bars, Sunday to today.
        LocalDate sunday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7);
        assertEquals(TODAY.getDayOfWeek().getValue() % 7 + 1, bars(week, null).size());
        assertUnits(units(sunday, TODAY), text(week, R.id.txt_total_week));

        dash.findViewById(R.id.btn_month).performClick();
        MonthDashBoardActivity month = Ui.opened(dash, MonthDashBoardActivity.class);
        GridView grid = month.findViewById(R.id.gridviewww);
        Ui.waitUntil(() -> grid.getAdapter() != null);
        assertUnits(units(TODAY.withDayOfMonth(1), TODAY), text(month, R.id.txt_total));
        // the cell of yesterday (or of the 1st) opens the day view of that day
        LocalDate cellDay = TODAY.getDayOfMonth() == 1 ? TODAY : TODAY.minusDays(1);
        // Grid index of cellDay: the blank cells before the 1st plus the day's offset. For
        // example, a month that starts on a Tuesday (2) puts the 10th at cell 2 + 10 - 1 = 11.
        int cell = TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + cellDay.getDayOfMonth() - 1;
        // The adapter builds the cell view directly, without waiting for the grid to lay it out.
        View v = grid.getAdapter().getView(cell, null, grid);
        assertUnits(units(cellDay, cellDay), ((TextView) v.findViewById(R.id.value)).getText().toString());
        v.performClick();
        DayDashboardActivity fromMonth = Ui.opened(month, DayDashboardActivity.class);
        bars(fromMonth, null);
        assertEquals(day(cellDay), text(fromMonth, R.id.txt_selected_week));
        assertUnits(units(cellDay, cellDay), text(fromMonth, R.id.txt_total_week));

        dash.findViewById(R.id.btn_year).performClick();
        Year_dashboard year = Ui.opened(dash, Year_dashboard.class);
        assertEquals(TODAY.getMonthValue(), bars(year, null).size());
        assertUnits(units(TODAY.withDayOfYear(1), TODAY), text(year, R.id.txt_total_week));
        // a tap on January's bar opens the month view of January
        BarChart chart = year.findViewById(R.id.barchart);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP near the chart's left edge, at half its height, is taken as a tap on
        // the first bar, January.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, chart.getHeight() / 2f, 0));
        MonthDashBoardActivity january = Ui.opened(year, MonthDashBoardActivity.class);
        GridView grid2 = january.findViewById(R.id.gridviewww);
        Ui.waitUntil(() -> grid2.getAdapter() != null);
        // Upper-cased, so the check does not depend on the letter case the title is written in.
        assertEquals("JAN-" + TODAY.getYear(), january.getSupportActionBar().getTitle().toString().toUpperCase());
        // January's range runs from the 1st of the year up to the day before the 1st of February.
        assertUnits(units(TODAY.withDayOfYear(1), TODAY.withDayOfYear(1).plusMonths(1).minusDays(1)), text(january, R.id.txt_total));
    }

    /**
     * The rate typed on Dashboards, into the field as it opens, is what the day view's Amount multiplies each
     * hour's units by, cut to two decimals; text that is no number is no rate, and Amount then does nothing.
     */
    @Test
    public void amountBarsAreTheRateTypedOnDashboardsTimesTheUnits() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        EditText rate = dash.findViewById(R.id.et_rate);
        assertEquals("", rate.getText().toString());
        assertEquals("Rate per unit", rate.getHint().toString());
        rate.append("7.5");
        dash.findViewById(R.id.btn_day).performClick();
        DayDashboardActivity dayView = Ui.opened(dash, DayDashboardActivity.class);
        assertEquals("[0.5, 1.75]", bars(dayView, null).toString());
        dayView.findViewById(R.id.btn_amount).performClick();
        // Each running total is multiplied by 7.5: 0.5 gives 3.75, and 1.75 gives 13.125, which
        // the cut to two decimals makes 13.12.
        assertEquals("[3.75, 13.12]", bars(dayView, null).toString());

        // A lone dot is text that parses as no number.
        rate.setText(".");
        dash.findViewById(R.id.btn_day).performClick();
        DayDashboardActivity noRate = Ui.opened(dash, DayDashboardActivity.class);
        assertEquals("[0.5, 1.75]", bars(noRate, null).toString());
        noRate.findViewById(R.id.btn_amount).performClick();
        assertEquals("[0.5, 1.75]", bars(noRate, null).toString());
        assertFalse(noRate.isFinishing());
    }

    @Test
    public void dayStepsByOneDayNotPastTodayAndShowsDifferences() throws Exception {
        DayDashboardActivity dayView = Robolectric.buildActivity(DayDashboardActivity.class).setup().get();
        bars(dayView, null);
        dayView.findViewById(R.id.txt_next).performClick();
        // Next on today keeps today, since the view does not step past it.
        assertEquals(day(TODAY), text(dayView, R.id.txt_selected_week));

        dayView.findViewById(R.id.txt_previous).performClick();
        // Yesterday's running totals at 08:00, 09:00 and 20:00; the last, 5.0, equals yesterday's
        // entry in KWH.
        assertEquals("[1.5, 3.0, 5.0]", bars(dayView, data(dayView)).toString());
        assertEquals("[08:00AM, 09:00AM, 08:00PM]", data(dayView).getXVals().toString());
        assertUnits(units(TODAY.minusDays(1), TODAY.minusDays(1)), text(dayView, R.id.txt_total_week));
        dayView.findViewById(R.id.btn_deffer).performClick();
        // Differences between consecutive totals: 1.5, then 3.0 - 1.5 = 1.5, then 5.0 - 3.0 = 2.0.
        assertEquals("[1.5, 1.5, 2.0]", bars(dayView, null).toString());

        dayView.findViewById(R.id.txt_next).performClick();
        assertEquals("[0.5, 1.75]", bars(dayView, data(dayView)).toString());
        assertEquals(day(TODAY), text(dayView, R.id.txt_selected_week));
    }

    @Test
    public void weekStepsToThePreviousSaturdayAndBackToToday() throws Exception {
        WeekDashboardActivity week = Robolectric.buildActivity(WeekDashboardActivity.class).setup().get();
        bars(week, null);
        week.findViewById(R.id.txt_previous).performClick();
        // One day before this week's Sunday: on a Wednesday that is 3 + 1 = 4 days back.
        LocalDate saturday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7 + 1);
        assertEquals(7, bars(week, data(week)).size());
        DateTimeFormatter ddMMM = DateTimeFormatter.ofPattern("dd-MMM", Locale.getDefault());
        // The previous week runs Sunday to Saturday and is labelled in dd-MMM with the default
        // locale.
        assertEquals(saturday.minusDays(6).format(ddMMM) + " to " + saturday.format(ddMMM), text(week, R.id.txt_selected_week));
        assertUnits(units(saturday.minusDays(6), saturday), text(week, R.id.txt_total_week));

        week.findViewById(R.id.txt_next).performClick();
        // Back on this week, the chart again holds one bar per day from Sunday to today.
        assertEquals(TODAY.getDayOfWeek().getValue() % 7 + 1, bars(week, data(week)).size());
        assertUnits(units(saturday.plusDays(1), TODAY), text(week, R.id.txt_total_week));
    }

    @Test
    public void yearStepsByOneYearNotPastThisYear() throws Exception {
        Year_dashboard year = Robolectric.buildActivity(Year_dashboard.class).setup().get();
        bars(year, null);
        year.findViewById(R.id.txt_next).performClick();
        assertEquals("" + TODAY.getYear(), text(year, R.id.txt_selected_week));

        year.findViewById(R.id.txt_previous).performClick();
        // A past year shows all twelve months, while this year shows bars only up to the current
        // month.
        assertEquals(12, bars(year, data(year)).size());
        assertEquals("" + (TODAY.getYear() - 1), text(year, R.id.txt_selected_week));
        LocalDate jan = TODAY.minusYears(1).withDayOfYear(1);
        // The previous year's range, from its 1st of January to its 31st of December.
        assertUnits(units(jan, jan.plusYears(1).minusDays(1)), text(year, R.id.txt_total_week));

        year.findViewById(R.id.txt_next).performClick();
        assertEquals(TODAY.getMonthValue(), bars(year, data(year)).size());
        assertEquals("" + TODAY.getYear(), text(year, R.id.txt_selected_week));
    }
}
