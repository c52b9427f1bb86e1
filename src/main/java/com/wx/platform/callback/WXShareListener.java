/*
 * Outcome of a share; both sides name the platform used.
 */
package com.wx.platform.callback;

public interface WXShareListener {
    void onShareSuccess(String platform);

    void onShareFailure(String resultMsg, String platform);
}
