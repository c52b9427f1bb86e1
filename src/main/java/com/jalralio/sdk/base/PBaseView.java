/*
 * Declares the three outcomes a login answer is routed to: certification, direct success, or the
 * temporary-account tip.
 */
package com.jalralio.sdk.base;

import com.jalralio.sdk.model.ServerData;
import com.jalralio.sdk.model.UserInfo;

/**
 * Where a login answer leads.
 */
public interface PBaseView {
    void loadCertification(UserInfo userInfo);

    void loginSuccess(ServerData serverData);

    void loadTouristView(ServerData serverData, String tip);
}
