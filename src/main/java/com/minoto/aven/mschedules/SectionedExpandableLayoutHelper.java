/*
 * Builds and keeps the data behind the expandable grid. Rooms and their loads are stored in
 * insertion order, and on each rebuild the flat list the adapter reads is regenerated in place
 * from them. The helper creates the grid layout manager and adapter and passes itself as the
 * listener for sections opening and closing. Changes made through addSection, addItem, removeItem
 * or removeSection reach the screen only on the next rebuild.
 */
package com.minoto.aven.mschedules;

import com.minoto.aven.allroomssensors.Section;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minoto.aven.DataModel;
import com.minoto.aven.allroomssensors.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    /**
     * LinkedHashMap keeps sections in the order they were added, which is the order their headers
     * appear.
     */
    private LinkedHashMap<Section, ArrayList<DataModel>> mSectionDataMap = new LinkedHashMap<>();
    /**
     * The adapter is given this exact object, so generateDataList must clear and refill it rather
     * than assign a new list.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private HashMap<String, Section> mSectionMap = new HashMap<>();
    private SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;

    RecyclerView mRecyclerView;





    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView,
                                    ItemClickListener itemClickListener, int gridSpanCount,CheckListeener checkListeener) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context, mDataArrayList,
                gridLayoutManager, itemClickListener, this,checkListeener);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);

        mRecyclerView =recyclerView;


    }

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }
    public void notifyDataSetChanged2(Object obj,int position,boolean isItem) {
        generateDataList();
        // The list is rebuilt but only the row at position is redrawn, so this fits only changes
        // that add or remove no rows.
        mSectionedExpandableGridAdapter.notifyItemChanged(position);
    }

    public void addSection(String section, ArrayList<DataModel> items, boolean isExpanded) {
        Section newSection = new Section(section, isExpanded);
        mSectionMap.put(section, newSection);
        mSectionDataMap.put(newSection, items);
    }

    public void addItem(String section, DataModel item) {
        // An unknown section name makes the inner get return null, and this line then throws
        // NullPointerException.
        mSectionDataMap.get(mSectionMap.get(section)).add(item);
    }

    public void removeItem(String section, Item item) {
        mSectionDataMap.get(mSectionMap.get(section)).remove(item);
    }

    public void updateItem(Item updatedItem, int position) {
        mSectionedExpandableGridAdapter.notifyItemChanged(position, updatedItem);
    }

    public void removeSection(String section) {
        mSectionDataMap.remove(mSectionMap.get(section));
        mSectionMap.remove(section);
    }

    private void generateDataList() {
        mDataArrayList.clear();
        // Rooms A (expanded, loads a1 and a2) and B (collapsed, three loads) give the list [A, a1,
        // a2, B].
        for (HashMap.Entry<Section, ArrayList<DataModel>> entry : mSectionDataMap.entrySet()) {
            mDataArrayList.add(entry.getKey());
            if (entry.getKey().isExpanded()) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // RecyclerView forbids data change notifications while it computes a layout, as during
        // binding. A toggle change that arrives then is ignored, and the section keeps its state.
        if( !mRecyclerView.isComputingLayout() ){
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
