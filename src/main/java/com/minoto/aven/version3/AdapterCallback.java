/*
 * Callback an adapter uses to signal its host with a boolean.
 */
package com.minoto.aven.version3;

public interface AdapterCallback {
    void onMethodCallback(boolean c);
}
