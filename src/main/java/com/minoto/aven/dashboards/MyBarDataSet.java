/*
 * Colours each bar of an MPAndroidChart bar data set by its value. Values under 95 take the first
 * configured colour, values from 95 up to 100 the second, and values of 100 or more the third, so
 * at least three colours must be set.
 */
package com.minoto.aven.dashboards;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSet extends BarDataSet {


    public MyBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getColor(int index) {
        //index return the "barEntry" index in the dataset
        //For example: 0 for the first bar, 1 for the second bar...

        if (getEntryForXIndex(index).getVal() < 95) // less than 95
            return mColors.get(0);
        else if (getEntryForXIndex(index).getVal() < 100) // less than 100
            return mColors.get(1);
        else {// greater or equal than 100
            return mColors.get(2);
        }
    }
}
