/*
 * Callback telling the listener that a section was opened or closed.
 */
package com.minoto.aven.mschedules;

import com.minoto.aven.allroomssensors.Section;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
