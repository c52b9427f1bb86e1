/*
 * Builds on PBase, which supplies thisDialog and mPresenter and is filled in by the overrides
 * here. The login button checks both fields and hands them to PLoginPresenter; createView returns
 * this dialog, so the answer is routed back to it. The more button lists the saved accounts in a
 * popup under the account field, and picking one fills both fields. Leaving the dialog tells the
 * game the login was cancelled.
 */
package com.jalralio.sdk.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalralio.sdk.base.PBase;
import com.jalralio.sdk.base.PBaseView;
import com.jalralio.sdk.callback.PLoginListener;
import com.jalralio.sdk.callback.PPopCallBack;
import com.jalralio.sdk.common.PDBHelper;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.custom.AccountPoPuHelper;
import com.jalralio.sdk.model.UserInfo;
import com.jalralio.sdk.utils.PTools;

/**
 * The SDK's account login dialog: account and password, and the accounts saved on this device.
 */
public class PLoginDialog extends PBase<PBaseView, PLoginPresenter> {
    private EditText accountView;
    private EditText passwordView;

    @Override
    protected String getContentLayout() {
        return "p_login_dialog";
    }

    @Override
    protected void initView() {
        // Views are found by resource name, so these ids must exist in p_login_dialog.
        accountView = thisDialog.PFindViewById("p_login_account");
        passwordView = thisDialog.PFindViewById("p_login_password");
    }

    @Override
    protected void initEvent() {
        thisDialog.PFindViewById("p_login_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountView.getText().toString().trim();
                String password = passwordView.getText().toString().trim();
                // Both fields are trimmed before the check, so input of only spaces counts as
                // empty and no request is sent.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    PTools.showToast(PSDKHelper.getActivity(), "账号或密码不能为空");
                    return;
                }
                mPresenter.login(account, password);
            }
        });
        thisDialog.PFindViewById("p_login_more").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is read on every click, so the popup lists, newest first, even
                // accounts saved since the dialog opened; it is as wide in pixels as the account
                // field.
                AccountPoPuHelper.getInstance(PSDKHelper.getActivity())
                        .setData(PDBHelper.getInstance().getAll())
                        .setWidthPX(accountView.getWidth())
                        .setCallBack(new PPopCallBack() {
                            @Override
                            public void onClick(UserInfo userInfo) {
                                // Filling the fields does not log in; the user still has to press
                                // the login button.
                                accountView.setText(userInfo.getAccount());
                                passwordView.setText(userInfo.getPassword());
                            }
                        })
                        .showPopupWindow(accountView);
            }
        });
    }

    /** Leaving the login dialog cancels the login. */
    @Override
    protected void goBack() {
        // The listener is read when the dialog is left, so the one set last is used; with none
        // set, the cancel is dropped.
        PLoginListener loginListener = PSDKHelper.getLoginListener();
        if (loginListener != null) {
            loginListener.onLoginFailure("取消登录");
        }
    }

    @Override
    protected PLoginPresenter createPresenter() {
        return new PLoginPresenter();
    }

    @Override
    protected PBaseView createView() {
        return this;
    }

    /** Logs a saved account in without showing the dialog. */
    public void autoLogin(UserInfo userInfo) {
        // Skips the empty-field check of the login button, so it relies on the saved row having
        // both an account and a password.
        mPresenter.login(userInfo.getAccount(), userInfo.getPassword());
    }
}
