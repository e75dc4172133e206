/*
 * Callback for a check action, given the view, its position and an object.
 */
package com.minoto.aven.mschedules;

import android.view.View;

public interface CheckListeener {
    void checkListeenerMethod(View view, int position, Object obj);
}
