/*
 * Raw outcome of a WXRequest call: the body text, or no answer at all.
 */
package com.wx.platform.common;

public interface WXHttpListener {
    void onResponseSucceed(String result);

    void onResponseFailure();
}
