/*
 * Reports how the phone-binding dialog ended; closing the dialog also counts as a failure, with a
 * message.
 */
package com.jalralio.sdk.callback;

public interface PBindCallListener {
    void onBindSucceed(String msg);

    void onBindFailure(String msg);
}
