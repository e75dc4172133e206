// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: the selected value
// (passed to OnChartValueSelectedListener; the app reads nothing from it).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
