/*
 * Callback that reports a section being opened or closed.
 */
package com.minoto.aven.allroomsloads;

import com.minoto.aven.allroomssensors.Section;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
