/*
 * Reports how the real-name dialog ended: a success tag, or a cancel from its close button.
 */
package com.jalralio.sdk.callback;

public interface PAuthenticationCallListener {
    void onAuthenticationSucceed(String tag);

    void onAuthenticationCancel();
}
