/*
 * Told when the float menu's account switch has logged the user out.
 */
package com.jalralio.sdk.callback;

public interface PLogoutListener {
    void onLogoutSuccess(String msg);
}
