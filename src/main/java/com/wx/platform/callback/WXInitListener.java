/*
 * Outcome of channel init; failure carries a message.
 */
package com.wx.platform.callback;

public interface WXInitListener {
    void onInitSuccess();

    void onInitFailure(String msg);
}
