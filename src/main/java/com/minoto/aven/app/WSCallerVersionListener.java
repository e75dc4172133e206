/*
 * Callback whose one method receives a response status as a boolean.
 */
package com.minoto.aven.app;

public interface WSCallerVersionListener {

    void onGetResponse(boolean status);
}
