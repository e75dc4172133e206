package com.minoto.aven.schedules;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets a row be swiped to the left (no dragging); the subclass decides in onSwiped what a swipe does.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    protected final Context mContext;

    public SwipeToDeleteCallback(Context context) {
        mContext = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }
}
