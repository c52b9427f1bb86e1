/*
 * Receives the outcome of creating the SDK user for a channel user; on success, the server's
 * fields arrive unchanged.
 */
package com.jalralio.sdk.callback;

public interface PCreateUserListener {
    /** A non-empty device_id means the user still has to be certified. */
    void onCreateSuccess(String uid, String userName, String timestamp, String signData, String verify, String device_id);

    void onCreateFailure(String msg);
}
