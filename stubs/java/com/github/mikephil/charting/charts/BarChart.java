// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: a plain View that
// keeps the BarData and settings it is given and draws one bar per entry at its x index, coloured by
// the data set, with the value above the bar and the x label below it. A tap on a bar reports that
// bar's Entry to the OnChartValueSelectedListener. No animation, grid, legend or axis drawing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description;
    private boolean drawValueAboveBar = true;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Drops the data, so no bars are drawn. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void animateY(int millis) {
        invalidate();
    }

    /** Borders are not drawn by this stand-in. */
    public void setBorderColor(int color) {
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void notifyDataSetChanged() {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /** Number of bar slots across the width: one per x label, or up to the highest x index. */
    private int slots() {
        int n = data.getXVals() == null ? 0 : data.getXVals().size();
        for (BarEntry e : data.getDataSet().getEntries()) n = Math.max(n, e.getXIndex() + 1);
        return Math.max(n, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) return;
        BarDataSet set = data.getDataSet();
        float density = getResources().getDisplayMetrics().density;
        float valueSize = set.getValueTextSize() * density, labelSize = 12 * density;
        float slot = getWidth() / (float) slots();
        float top = valueSize + 4, bottom = getHeight() - labelSize - 8;
        float min = 0, max = 0;
        for (BarEntry e : set.getEntries()) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        float range = max - min == 0 ? 1 : max - min;
        float base = bottom - (0 - min) / range * (bottom - top);
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry e : set.getEntries()) {
            int i = e.getXIndex();
            float y = bottom - (e.getVal() - min) / range * (bottom - top);
            paint.setColor(set.getColor(i));
            canvas.drawRect(i * slot + slot * 0.15f, Math.min(y, base), (i + 1) * slot - slot * 0.15f, Math.max(y, base), paint);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(valueSize);
            canvas.drawText(String.valueOf(e.getVal()), (i + 0.5f) * slot, drawValueAboveBar ? Math.min(y, base) - 2 : Math.min(y, base) + valueSize, paint);
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(labelSize);
        for (int i = 0; data.getXVals() != null && i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), (i + 0.5f) * slot, getHeight() - 4, paint);
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4, labelSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && data != null && getWidth() > 0) {
            BarEntry e = data.getDataSet().getEntryForXIndex((int) (ev.getX() / (getWidth() / (float) slots())));
            if (e != null) listener.onValueSelected(e, 0, new Highlight());
            else listener.onNothingSelected();
        }
        return true;
    }
}
