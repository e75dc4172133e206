package com.minoto.aven.mschedules;

/**
 * Reports a section opening or closing so the flattened row list can be rebuilt.
 */
public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
