package com.minoto.aven.version3;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;

/**
 * Device set-up: the tabs Hub, Panels and Remote (ViewPagerAdapter). Opened by login for a user
 * without products (extras isUpdate, isUser); back (or the toolbar arrow) goes on to the home screen.
 */
public class AddDeviceActivity extends BaseActivity {
    /** Utils.getPanelsCount() when the menus were last built; they depend on it. */
    private int menuPanelsCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Add Devices");
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // The Hub tab sets Utils.setPanelsCount when its list arrives and shows it; rebuild the menus then.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (menuPanelsCount != Utils.getPanelsCount()) {
                menuPanelsCount = Utils.getPanelsCount();
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuPanelsCount = Utils.getPanelsCount();
        return super.onCreateOptionsMenu(menu);
    }

    /** The fragments ask for the camera through this activity; the tab on show gets the answer. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isUpdate", true);
        intent.putExtra("isUser", false);
        startActivity(intent);
        finish();
    }
}
