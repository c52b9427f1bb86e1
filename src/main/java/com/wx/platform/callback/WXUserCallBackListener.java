/*
 * Passed to IPlugin's onLoginLow and onLoginNew so the login flow can ask for certification.
 */
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXUserCallBackListener {
    /** The user still has to be certified before the login completes. */
    void authenticate(WXUser user);
}
