/*
 * Lets the game react when the account ends from the SDK side, not through its own logout call.
 */
package com.wx.platform.callback;

public interface WXAccountListener {
    /** The account was logged out from the SDK side (float button account switch). */
    void onAccountLogout();
}
