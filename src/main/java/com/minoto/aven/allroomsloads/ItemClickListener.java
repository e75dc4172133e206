/*
 * Callbacks for a tap on a load row and for a tap on a section.
 */
package com.minoto.aven.allroomsloads;

import com.minoto.aven.allroomssensors.Section;

import android.view.View;

import com.minoto.aven.DataModel;

public interface ItemClickListener {
    void itemClicked(DataModel item, View view);

    void itemClicked(Section item, int position);
}
