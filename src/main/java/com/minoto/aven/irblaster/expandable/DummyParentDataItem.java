package com.minoto.aven.irblaster.expandable;

import java.util.List;

/** One parent row of RecyclerDataAdapter: a room (area) and the items shown under it when expanded. */
public class DummyParentDataItem {
    private final String parentName;
    private final List<Object> childDataItems;

    public DummyParentDataItem(String parentName, List<Object> childDataItems) {
        this.parentName = parentName;
        this.childDataItems = childDataItems;
    }

    public String getParentName() {
        return parentName;
    }

    public List<Object> getChildDataItems() {
        return childDataItems;
    }
}
