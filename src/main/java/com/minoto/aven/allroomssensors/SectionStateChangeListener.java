/*
 * Callback that receives a section together with whether it is now open.
 */
package com.minoto.aven.allroomssensors;

public interface SectionStateChangeListener {
    public void onSectionStateChanged(Section section, boolean isOpen);
}
