/*
 * Turns named sections of items into one flat list for a grid. addSection only records a section,
 * and notifyDataSetChanged must follow to rebuild the flat list and redraw. The adapter keeps a
 * reference to mDataArrayList and shares the GridLayoutManager. When a header is tapped, the
 * adapter calls back onSectionStateChanged, which flips the section's flag and rebuilds the list.
 */
package com.minoto.aven.allroomssensors;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the sensor sections and their items, and flattens them into the list the grid adapter shows.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    /**
     * LinkedHashMap keeps sections in the order they were added. Section does not override equals,
     * so adding the same name twice gives two headers.
     */
    private final LinkedHashMap<Section, ArrayList<Item>> mSectionDataMap = new LinkedHashMap<>();
    // handed to the adapter: refilled in place, never replaced
    private final ArrayList<Object> mDataArrayList = new ArrayList<>();
    private final SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;
    private final RecyclerView mRecyclerView;

    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView,
                                           ItemClickListener itemClickListener, int gridSpanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context, mDataArrayList,
                gridLayoutManager, itemClickListener, this);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        mRecyclerView = recyclerView;
    }

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    /** Adds a section; shown after the next notifyDataSetChanged. */
    public void addSection(String section, ArrayList<Item> items, boolean isExpanded) {
        mSectionDataMap.put(new Section(section, isExpanded), items);
    }

    /**
     * Puts each header in the list, followed by its items only when it is expanded. Sections A
     * (expanded, 3 items) and B (collapsed, 2 items) give [A, a1, a2, a3, B], five entries.
     */
    private void generateDataList() {
        mDataArrayList.clear();
        for (Map.Entry<Section, ArrayList<Item>> entry : mSectionDataMap.entrySet()) {
            mDataArrayList.add(entry.getKey());
            if (entry.getKey().isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // RecyclerView rejects data-change notifications while it computes layout, so a toggle at
        // that moment is dropped and the section keeps its old state.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
