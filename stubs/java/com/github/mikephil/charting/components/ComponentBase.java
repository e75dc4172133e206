// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: text style shared
// by the legend and the axes, kept so it can be read back.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
