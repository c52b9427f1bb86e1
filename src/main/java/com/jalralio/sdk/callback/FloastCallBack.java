/*
 * Lets the float button hand its tap to the caller; PSDKHelper uses it to open a menu.
 */
package com.jalralio.sdk.callback;

public interface FloastCallBack {
    /** The float button was clicked. */
    void onClick();
}
