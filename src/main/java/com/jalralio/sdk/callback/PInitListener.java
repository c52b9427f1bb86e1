/*
 * Tells the game whether SDK init succeeded; a failure carries the server's message or a network
 * message.
 */
package com.jalralio.sdk.callback;

public interface PInitListener {
    void onInitSuccess(String msg);

    void onInitFailure(String msg);
}
