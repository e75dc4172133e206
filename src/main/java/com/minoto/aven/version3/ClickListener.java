/*
 * Row click and long-click callback, given the tapped view and its adapter position.
 */
package com.minoto.aven.version3;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
