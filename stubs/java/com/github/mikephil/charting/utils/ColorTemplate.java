// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: a ready colour list.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(240, 160, 40), Color.rgb(230, 220, 60),
            Color.rgb(80, 180, 90), Color.rgb(60, 130, 210)
    };
}
