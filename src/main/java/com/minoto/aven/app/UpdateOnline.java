/*
 * Callback that is handed an online or offline status as a boolean.
 */
package com.minoto.aven.app;

public interface UpdateOnline {
    void updateOnlineStatus(boolean status);
}
