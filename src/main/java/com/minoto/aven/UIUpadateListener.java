package com.minoto.aven;

/**
 * Asks a screen to redraw its lists from the stored state.
 */
public interface UIUpadateListener {
    void refreshUI();
}
