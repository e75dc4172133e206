/*
 * Feeds a RecyclerView grid from one list that mixes Section headers and Item entries. Each header
 * spans a full row and each item takes one cell. The layout resource ids serve as view types, so
 * the value from getItemViewType goes straight to the inflater and then to ViewHolder, which uses
 * it to pick which child views to find. Binding attaches click handlers that report to the two
 * listeners given at construction. The adapter itself never changes the list or a section's
 * expanded state.
 */
package com.minoto.aven.allroomssensors;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.minoto.aven.R;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Layout ids double as view type codes, which lets onCreateViewHolder inflate the view type
     * directly with no lookup table.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private final ItemClickListener mItemClickListener;
    /**
     * The list from the constructor is kept by reference, not copied, so the caller's edits to it
     * appear here once a notify method is called.
     */
    private ArrayList<Object> mDataArrayList;

    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataList, final GridLayoutManager
            gridLayoutManager, ItemClickListener itemClickListener, SectionStateChangeListener sectionStateChangeListener) {


        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataList;

        // Headers take the whole row and items one cell each: with a span count of 3, a header
        // fills its row and items then sit three to a row. The lookup reads the list on every
        // call, so it follows later changes to it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Finds if given position in adapter is a section
     *
     * @param position Position in adapter
     * @return True if position is a section, false otherwise
     */
    @SuppressWarnings("RedundantIfStatement")
    private boolean isSection(int position) {
        // Anything that is not a Section counts as an item, and onBindViewHolder then casts it to
        // Item, so a list entry of any other type fails with ClassCastException.
        if (mDataArrayList.get(position) instanceof Section)
            return true;
        else
            return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is a layout id here, so it is inflated as is; passing false leaves attaching
        // the view to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(viewType, viewGroup, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The holder's own recorded type decides the branch, so it always matches the layout the
        // holder was inflated from.
        switch (viewHolder.viewType) {
            case VIEW_TYPE_ITEM:
                final Item item = (Item) mDataArrayList.get(position);
                viewHolder.text.setText(item.getLoadType());

                // position is captured when the holder is bound, so if rows shift without a
                // rebind, the tag and the listener receive the old index.
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The online flag is read from the package-named preferences at click
                        // time, not at bind time, so the latest stored value applies, and a
                        // missing key counts as offline. In both cases the view is tagged with the
                        // bound position before the listener runs; the offline case also shows a
                        // short toast afterwards.
                        SharedPreferences mSerAddressPrefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                        boolean isOnline = mSerAddressPrefs.getBoolean("isOnlinePannel", false);
                        if (isOnline) {
                            view.setTag(position);
                            mItemClickListener.itemClicked(item, view);
                        } else {
                            view.setTag(position);
                            mItemClickListener.itemClicked(item, view);
                            Toast.makeText(mContext.getApplicationContext(),
                                    "Your smart pannel has offline!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                return;

            case VIEW_TYPE_SECTION:
                final Section section = (Section) mDataArrayList.get(position);

                viewHolder.sectionTextView.setText(section.getName());


                viewHolder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the title asks for the opposite of the current state: an
                        // expanded section is reported as closing (false) and a collapsed one as
                        // opening (true). The section and its bound position are then passed to
                        // the item listener.
                        if (section.isExpanded()) {
                            mSectionStateChangeListener.onSectionStateChanged(section, false);
                            mItemClickListener.itemClicked(section, position);

                        } else {
                            mSectionStateChangeListener.onSectionStateChanged(section, true);
                            mItemClickListener.itemClicked(section, position);
                        }
                    }
                });

                // The old listener is cleared and the toggle set to match the section before the
                // new listener is attached, so a recycled holder's old listener is not fired by this call.
                viewHolder.sectionToggleButton.setOnCheckedChangeListener(null);
                viewHolder.sectionToggleButton.setChecked(section.isExpanded());
                // Unlike the title, the toggle reports its own new checked state rather than
                // flipping the section's current flag.
                viewHolder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                        mItemClickListener.itemClicked(section, position);
                    }
                });

                return;
        }
    }

    private void updateView(int position) {
        // Makes RecyclerView call onBindViewHolder again for just this position, which refreshes
        // its text and its listeners.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {

        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided from the list entry at each call, so reordering the list changes row
        // types with no other bookkeeping.
        if (isSection(position))
            return VIEW_TYPE_SECTION;

        return VIEW_TYPE_ITEM;
    }

    /**
     * Holds the child views for one row. Only the views for its own type are looked up, so the
     * others stay null and must not be used for that type.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        final int viewType;
        TextView text;
        TextView sectionTextView;
        ToggleButton sectionToggleButton;
        ImageView itemTextView;
        View view;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.view = itemView;

            if (viewType == VIEW_TYPE_ITEM) {
                itemTextView = (ImageView) itemView.findViewById(R.id.text_item);
                text = (TextView) itemView.findViewById(R.id.text);
            } else {
                sectionTextView = (TextView) itemView.findViewById(R.id.text_section);
                sectionToggleButton = (ToggleButton) itemView.findViewById(R.id.toggle_button_section);
            }
        }
    }
}
