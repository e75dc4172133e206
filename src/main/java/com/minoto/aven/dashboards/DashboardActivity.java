/*
 * The energy dashboards' hub, the screen the day, week, month and year views go back to. Each button
 * opens one view the way its other callers do: with no extras, so the view starts from today (the
 * day, the week up to today, the current month, the current year). Its field holds the rate per unit
 * that the views' Amount buttons read: stored as typed under `rate`; an empty field or text that is no
 * number is stored as "0.00" (none set), and the field shows a stored rate only when one is set.
 */
package com.minoto.aven.dashboards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;

import java.math.BigDecimal;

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
        SharedPreferences shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        EditText et_rate = findViewById(R.id.et_rate);
        String stored = shared.getString("rate", "0.00");
        if (!stored.equals("0.00")) {
            et_rate.setText(stored);
        }
        et_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate = s.toString();
                try {
                    new BigDecimal(rate);
                } catch (NumberFormatException e) {
                    rate = "0.00";
                }
                shared.edit().putString("rate", rate).apply();
            }
        });
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener((View v) -> startActivity(new Intent(this, screen)));
    }
}
