// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: y axis settings (not drawn).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    private float granularity;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }
}
