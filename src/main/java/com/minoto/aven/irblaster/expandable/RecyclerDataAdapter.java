/*
 * Shows each parent item as a vertical row whose title can reveal a list of child lines beneath
 * it. Expansion state lives in a boolean array indexed by adapter position. A tap flips that entry
 * and asks RecyclerView to rebind just that row, and onBindViewHolder rebuilds the row's child
 * views from scratch each time.
 */
package com.minoto.aven.irblaster.expandable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.aven.irblaster.IRBlaster;

import java.util.ArrayList;

/** Expandable list: one row per parent (room); tapping a row shows or hides its child items. */
public class RecyclerDataAdapter extends RecyclerView.Adapter<RecyclerDataAdapter.ParentViewHolder> {
    private final ArrayList<DummyParentDataItem> items;
    private final Context context;
    /**
     * Sized once from items in the constructor; every entry starts false, so all rows begin
     * collapsed.
     */
    private final boolean[] expanded;

    public RecyclerDataAdapter(ArrayList<DummyParentDataItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.expanded = new boolean[items.size()];
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ParentViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {
        DummyParentDataItem item = items.get(position);
        // Rows are recycled, so views from an earlier binding are cleared before the title and
        // children are added again.
        holder.row.removeAllViews();
        TextView title = new TextView(context);
        title.setText(item.getParentName());
        title.setPadding(16, 16, 16, 16);
        holder.row.addView(title);
        if (expanded[position] && item.getChildDataItems() != null) {
            for (Object child : item.getChildDataItems()) {
                TextView tv = new TextView(context);
                // getDummyDataToPass2 puts the load type into the model name of its IRBlaster children.
                tv.setText(child instanceof IRBlaster ? ((IRBlaster) child).getModelName() : String.valueOf(child));
                // The wider left padding of 48 against the title's 16 indents the children under
                // their parent.
                tv.setPadding(48, 8, 16, 8);
                holder.row.addView(tv);
            }
        }
        holder.row.setOnClickListener(v -> {
            // Reads the position at tap time, not the one captured at bind time, since rows can
            // shift after binding; NO_POSITION means the holder no longer maps to an item.
            int p = holder.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            expanded[p] = !expanded[p];
            notifyItemChanged(p);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ParentViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        ParentViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
