/*
 * Outcome of an authentication prompt: succeeded with a message, or cancelled by the player.
 */
package com.wx.platform.callback;

public interface WXAuthenticateCallListener {
    void onAuthenticationSucceed(String msg);

    void onAuthenticationCancel();
}
