/*
 * Sends the account and password to PRequest.login. On success, before the view hears anything,
 * the typed password is put on the answer, the account is saved as the device's latest and it
 * becomes the session.
 */
package com.jalralio.sdk.login;

import android.text.TextUtils;

import com.jalralio.sdk.base.PBasePresenter;
import com.jalralio.sdk.base.PBaseView;
import com.jalralio.sdk.callback.PCallBack;
import com.jalralio.sdk.common.PDBHelper;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.model.ServerData;
import com.jalralio.sdk.net.PRequest;

/**
 * Logs an account in and leads the answer to the view: a temporary account gets the tourist tip,
 * one without a real name the certification, the others log straight in.
 */
public class PLoginPresenter extends PBasePresenter<PBaseView> {

    public void login(String account, final String password) {
        PRequest.login(account, password, new PCallBack<ServerData>() {
            @Override
            public void onSuccess(ServerData serverData) {
                // Setting the typed password on the answer lets the saved row log in again later.
                serverData.setPassword(password);
                PDBHelper.getInstance().save(serverData);
                PSDKHelper.getInstance().setNowLoginUser(serverData);
                // The save and the session still happen when the view is detached; only the
                // routing is skipped.
                if (mView == null) {
                    return;
                }
                // The order of checks matters: a temporary account gets the tip even when its
                // idcard is empty.
                if ("1".equals(serverData.getIstemp())) {
                    mView.loadTouristView(serverData, serverData.getTip());
                } else if (TextUtils.isEmpty(serverData.getIdcard())) {
                    mView.loadCertification(serverData);
                } else {
                    mView.loginSuccess(serverData);
                }
            }
        });
    }
}
