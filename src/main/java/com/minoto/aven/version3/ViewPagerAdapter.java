/*
 * Supplies three tabs to a ViewPager: Hub, Panels and Remote.
 */
package com.minoto.aven.version3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {

        // Creates a new fragment per position: 0 main details, 1 panels, 2 sensors; any other
        // position gives null.
        return (position==1)?new PanelsFragment():((position==2)?new SensorsFragment():(position==0)?new MainDetailsFragment():null);
    }
    @Override
    public int getCount() {
        return 3;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same order as getItem.
        return position==0?"Hub":(position==1)?"Panels":(position==2)?"Remote":null;
    }
}
