package com.minoto.aven.allroomssensors;

/**
 * A section header of the grouped grid: its name and whether its items are shown.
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
