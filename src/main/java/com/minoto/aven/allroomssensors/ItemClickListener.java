/*
 * Callback for clicks on an item with its view, or on a section position.
 */
package com.minoto.aven.allroomssensors;

import android.view.View;

public interface ItemClickListener {
    void itemClicked(Item item, View view);

    void itemClicked(Section section, int position);
}
