/*
 * The energy dashboards' hub, the screen the day, week, month and year views go back to. Each button
 * opens one view the way its other callers do: with no extras, so the view starts from today (the
 * day, the week up to today, the current month, the current year).
 */
package com.minoto.aven.dashboards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;

public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Dashboards");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());
        open(R.id.btn_day, DayDashboardActivity.class);
        open(R.id.btn_week, WeekDashboardActivity.class);
        open(R.id.btn_month, MonthDashBoardActivity.class);
        open(R.id.btn_year, Year_dashboard.class);
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener((View v) -> startActivity(new Intent(this, screen)));
    }
}
