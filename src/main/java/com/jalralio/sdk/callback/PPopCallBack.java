/*
 * Hands the account picked in the saved-account popup back to the login dialog.
 */
package com.jalralio.sdk.callback;

import com.jalralio.sdk.model.UserInfo;

public interface PPopCallBack {
    /** A saved account was picked. */
    void onClick(UserInfo userInfo);
}
