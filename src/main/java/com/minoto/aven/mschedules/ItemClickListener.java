/*
 * Callback for a tap on a data row or on a section header at a position.
 */
package com.minoto.aven.mschedules;

import com.minoto.aven.allroomssensors.Section;

import android.view.View;

import com.minoto.aven.DataModel;

public interface ItemClickListener {
    void itemClicked(DataModel dataModel, View view);
    void itemClicked(Section section, int position);
}
