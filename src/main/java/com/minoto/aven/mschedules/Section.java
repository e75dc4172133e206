package com.minoto.aven.mschedules;

/**
 * A room header of the sectioned grid. isExpanded is set in place by the layout helper.
 */
public class Section {

    private final String name;
    public boolean isExpanded;

    public Section(String name, boolean isExpanded) {
        this.name = name;
        this.isExpanded = isExpanded;
    }

    public String getName() {
        return name;
    }

    public boolean isExpanded() {
        return isExpanded;
    }
}
