/*
 * Outcome of a bind request; both sides carry a message.
 */
package com.wx.platform.callback;

public interface WXBindCallListener {
    void onBindSucceed(String msg);

    void onBindFailure(String msg);
}
