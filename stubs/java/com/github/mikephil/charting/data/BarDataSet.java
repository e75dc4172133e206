// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: the bars of one
// series with their colours (used in turn) and value text style, kept so they can be read back.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    protected List<Integer> mColors = new ArrayList<>();
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
        mColors.add(Color.rgb(140, 200, 255));
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    /** The colour of the bar at this index; the colours repeat when there are more bars. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry e : entries) if (e.getXIndex() == xIndex) return e;
        return null;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
