/*
 * Outcome of an account switch: the new WXUser, or a message.
 */
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXSwitchListener {
    void onSwitchSuccess(WXUser user);

    void onSwitchFailure(String msg);
}
