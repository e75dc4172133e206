/*
 * Builds a horizontal row of equal-width tappable text segments from two parallel arrays, option
 * labels and tags, and fills every segment up to the selected one, like a stepper.
 * setUpRadioOptionMenu must run first to create the children, and it resets the selection to index
 * 0. A tap goes through select, which stores the index as progress, repaints, and passes the
 * matching tag to the listener taken from the context in the constructor. getProgress reports that
 * index.
 */
package com.minoto.aven.irblaster;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of segments, one per option; tapping a segment selects it (its index is the progress) and
 * tells the listener the tag of that option. The listener is the screen that hosts the row, when it
 * implements OnSelectedListner.
 */
public class SegmentedStepperSeekbar extends LinearLayout {

    public interface OnSelectedListner {
        void onSelected(String txt);
    }

    /**
     * Empty until setUpRadioOptionMenu runs, so no tag can reach the listener before that.
     */
    private String[] tags = new String[0];
    private int progress;
    private OnSelectedListner listener;

    public SegmentedStepperSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (context instanceof OnSelectedListner) {
            listener = (OnSelectedListner) context;
        }
    }

    public void setUpRadioOptionMenu(String[] options, String[] tags) {
        this.tags = tags;
        removeAllViews();
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setText(options[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(8, 16, 8, 16);
            segment.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives every segment an equal share of the row's width.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Resetting paints the first segment as selected without calling the listener.
        progress = 0;
        paint();
    }

    private void select(int index) {
        progress = index;
        paint();
        // The bound check covers a tags array shorter than options: with three tags, tapping
        // segment 3 repaints but notifies no one.
        if (listener != null && index < tags.length) {
            listener.onSelected(tags[index]);
        }
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            // Filled, not single: with progress 2, segments 0, 1 and 2 turn teal with white text
            // and the rest stay grey.
            segment.setBackgroundColor(i <= progress ? Color.rgb(0, 121, 107) : Color.LTGRAY);
            segment.setTextColor(i <= progress ? Color.WHITE : Color.BLACK);
        }
    }

    public int getProgress() {
        return progress;
    }
}
