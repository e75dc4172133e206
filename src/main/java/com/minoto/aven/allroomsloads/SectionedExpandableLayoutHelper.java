package com.minoto.aven.allroomsloads;

import com.minoto.aven.allroomssensors.Section;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.allroomssensors.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This Class is responsible for configuring the RECYCLERVIEW with data.
 * It creates and uses three Collections.
 * {@link #mDataArrayList} is the where the final grid items are stored and the main RECYCLERVIEW
 * adapter works with this list only.
 * {@link #mSectionDataMap} is the HashMap used internally to separate
 * the Section and items while keeping correct order.
 * {@link #mSectionMap} is the HashMap used internally as a convenience, to avoid looping, when performing
 * operations in one particular Section.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    /**
     * The LinkedHashMap keeps sections in the order they were added, which is the order they
     * appear on screen.
     */
    private LinkedHashMap<Section, ArrayList<DataModel>> mSectionDataMap = new LinkedHashMap<>();
    /**
     * This same instance is handed to the adapter, so it must be edited in place and never
     * reassigned.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private HashMap<String, Section> mSectionMap = new HashMap<>();
    private SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;
    DatabaseHelper databaseHelper;
    RecyclerView mRecyclerView;

    /**
     * Constructor for the {@link SectionedExpandableLayoutHelper}
     *
     * @param context            The context for this Object.
     * @param recyclerView       The main RECYCLERVIEW.
     * @param itemClickListener  The listener for the GRIDVIEW item click.
     * @param numberOfColumns    The number of grid columns.
     */
    public SectionedExpandableLayoutHelper(Context context,
                                           RecyclerView recyclerView,
                                           ItemClickListener itemClickListener,
                                           int numberOfColumns) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, numberOfColumns);
        recyclerView.setLayoutManager(layoutManager);

        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context,
                mDataArrayList, layoutManager, itemClickListener, this);

        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
    databaseHelper=new DatabaseHelper(context);
    mRecyclerView=recyclerView;

    }

    /**
     * This function is responsible to bind and inflate data to RecyclerView.
     */
    public void notifyDataSetChanged() {
        // Rebuilds the flattened list before notifying. For example, A expanded with 2 items and B
        // collapsed with 3 items gives [A, a1, a2, B], which is 4 positions.
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    /**
     * Call this method to add a section to the existing adapter
     *
     * @param section    The name of the section to be added.
     * @param isExpanded A boolean that represents whether the section is expanded or not. If yes
     *                   the section will list the items present in it's HashMap value
     */
    public void addSection(String section, boolean isExpanded, String status) {
        // "H" and "L" load only rooms in that state, and any other value loads all of them. status
        // must be non-null.
        if (status.equals("H")) {
            ArrayList<DataModel> arrayList = databaseHelper.getRoomONOFFData(section, "H");
            mSectionMap.put(section, new Section(section, isExpanded));
            mSectionDataMap.put(mSectionMap.get(section), arrayList);
        } else if (status.equals("L")) {
            ArrayList<DataModel> arrayList = databaseHelper.getRoomONOFFData(section, "L");
            mSectionMap.put(section, new Section(section, isExpanded));
            mSectionDataMap.put(mSectionMap.get(section), arrayList);
        } else {//All
            ArrayList<DataModel> arrayList = databaseHelper.getRoomONOFFData(section, "");
            mSectionMap.put(section, new Section(section, isExpanded));
            mSectionDataMap.put(mSectionMap.get(section), arrayList);
        }
        // Rebuilds the list, notifying the adapter once per section and again afterwards.
        generateDataList2();

        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addSection2(String section, ArrayList<DataModel> arrayList, boolean isExpanded) {
        mSectionMap.put(section, new Section(section, isExpanded));
        mSectionDataMap.put(mSectionMap.get(section), arrayList);
        notifyDataSetChanged();
    }

    /**
     * Call this method to add an item to a particular section. Items within each section are
     * listed in the order they are added
     *
     * @param section  The section where the item is to be added.
     * @param itemData The data about the item to be added to the section
     */
    public void addItem(String section, DataModel itemData) {

        // The section must have been added first. The item is not shown until notifyDataSetChanged
        // rebuilds the flattened list.
        mSectionDataMap.get(mSectionMap.get(section)).add(itemData);
    }

    /**
     * Call this method to remove an item from a particular section
     *
     * @param section  The section whose item is to be removed
     * @param itemData The data of the item that is to be removed
     */
    public void removeItem(String section, Item itemData) {

        // Nothing changes on screen until notifyDataSetChanged rebuilds the flattened list.
        mSectionDataMap.get(mSectionMap.get(section)).remove(itemData);
    }

    /**
     * Call this method to refresh the view of a particular item.
     *
     * @param item     The item which is to be refreshed.
     * @param position The current position of the item to be refreshed.
     */
    public void updateItem(Item item, int position) {
        // position counts section headers as well, because it indexes the flattened list.
        mSectionedExpandableGridAdapter.notifyItemChanged(position, item);
    }

    /**
     * Call this method to remove a particular section and all items within it.
     *
     * @param sectionTitle The name of the section to be removed
     */
    public void removeSection(String sectionTitle) {
        // The Section must be looked up before its name is removed from mSectionMap. Reversing
        // these two lines would leave no key to remove.
        mSectionDataMap.remove(mSectionMap.get(sectionTitle));
        mSectionMap.remove(sectionTitle);
    }

    private void generateDataList() {
        mDataArrayList.clear();
        for (Map.Entry<Section, ArrayList<DataModel>> entry : mSectionDataMap.entrySet()) {
            Section key = entry.getKey();
            mDataArrayList.add(key);
            // A collapsed section contributes only its header.
            if (key.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    private void generateDataList2() {
        mDataArrayList.clear();
        for (Map.Entry<Section, ArrayList<DataModel>> entry : mSectionDataMap.entrySet()) {
            Section key = entry.getKey();
            mDataArrayList.add(key);
            mSectionedExpandableGridAdapter.notifyDataSetChanged();
            if (key.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // RecyclerView throws if notified during a layout pass. In that case the toggle is dropped
        // and the expanded flag stays as it was.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
