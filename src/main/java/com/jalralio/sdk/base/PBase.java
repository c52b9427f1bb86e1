/*
 * Base for the SDK's dialog screens, which pairs a dialog built from a named layout with a
 * presenter and a view. The constructor builds the dialog from the subclass's layout and wires the
 * title bar as a back control and a long press on the logo. It then creates and attaches the
 * presenter and view, and finally calls initView and then initEvent. As a PBaseView, it also
 * handles login results: it notifies the listener held by PSDKHelper, closes itself and hands off
 * to other PSDKHelper screens. Once dismissed with an activity present, thisDialog is null, so
 * show does nothing for that instance.
 */
package com.jalralio.sdk.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalralio.sdk.callback.PAuthenticationCallListener;
import com.jalralio.sdk.callback.PLoginListener;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.model.ServerData;
import com.jalralio.sdk.model.UserInfo;
import com.jalralio.sdk.utils.PTools;

public abstract class PBase<V extends PBaseView, P extends PBasePresenter<V>> implements PBaseView {
    protected static final String TAG = "play800";
    protected PBaseDialog thisDialog = null;
    private V mView;
    protected P mPresenter;
    private LinearLayout p_title_ll;

    public PBase() {
        // The dialog is only built when PSDKHelper has an activity; otherwise thisDialog and
        // p_title_ll stay null, yet initView and initEvent still run, so subclass view lookups
        // must allow a missing dialog.
        if (thisDialog == null && PSDKHelper.getActivity() != null) {
            // getContentLayout is called from the superclass constructor, before subclass field
            // initializers run, so it must not depend on instance fields.
            thisDialog = PTools.getThisDialog(PSDKHelper.getActivity(), this.getContentLayout(),
                    "p_dialog");
            p_title_ll = thisDialog.PFindViewById("p_title_ll");
            if (p_title_ll != null) {
                p_title_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // dismiss runs first, detaching the presenter and clearing thisDialog, so
                        // goBack can open the previous screen after this one is gone.
                        dismiss();
                        goBack();
                    }
                });
            }

            final ImageView v = thisDialog.PFindViewById("p_logo_l");

            if (v != null) {
                // Long press on the logo shows the SDK version
                v.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        try {

                            PTools.showToast(PSDKHelper.getActivity(), "6.0.2");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }

        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        if (mView == null) {
            mView = createView();
        }

        // Attachment happens only when both factories return non-null, but initView and initEvent
        // below run either way.
        if (mPresenter != null && mView != null) {
            mPresenter.attachView(mView);
        }
        // Both hooks run inside this constructor, so any state they use must come from the
        // superclass or be set here.
        initView();
        initEvent();

    }

    protected abstract String getContentLayout();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void goBack();

    protected abstract P createPresenter();

    protected abstract V createView();

    /**
     * Nulling the presenter makes a second dismiss skip the detach.
     */
    private void onPresenterDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    public void show() {
        if (thisDialog != null && PSDKHelper.getActivity() != null) {
            thisDialog.show();
        }
    }

    /**
     * Any exception is swallowed, and thisDialog is cleared only when an activity is present, so
     * without one the dialog reference survives.
     */
    public void dismiss() {
        try {
            onPresenterDestroy();
            if (thisDialog != null && PSDKHelper.getActivity() != null) {
                thisDialog.dismiss();
                thisDialog = null;
            }
        } catch (Exception e) {

        }
    }

    protected void hideBackButton() {
        if (p_title_ll != null) {
            // INVISIBLE rather than GONE keeps the title bar's space in the layout.
            p_title_ll.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadCertification(final UserInfo userInfo) {

        // userInfo is dereferenced here, so it must be non-null despite the checks inside the
        // callbacks; a cancelled certification reports login success exactly like a successful
        // one.
        PSDKHelper.getInstance().certification(userInfo.getUid(), userInfo.getIdcard(), new PAuthenticationCallListener() {
            @Override
            public void onAuthenticationSucceed(String tag) {
                PLoginListener loginListener = PSDKHelper.getLoginListener();
                if (loginListener != null && userInfo != null) {
                    loginListener.onLoginSuccess(userInfo.getUserEntity());
                }
            }

            @Override
            public void onAuthenticationCancel() {
                PLoginListener loginListener = PSDKHelper.getLoginListener();
                if (loginListener != null && userInfo != null) {
                    loginListener.onLoginSuccess(userInfo.getUserEntity());
                }
            }
        });

        // This runs as soon as certification is started, not after its callback, so the dialog is
        // closed while certification is still in progress.
        dismiss();

    }

    @Override
    public void loginSuccess(ServerData serverData) {
        // The order is notify the listener, close this dialog, then show the welcome screen and
        // start the timer with getInfant; serverData must be non-null.
        PLoginListener loginListener = PSDKHelper.getLoginListener();
        if (loginListener != null) {
            loginListener.onLoginSuccess(serverData.getUserEntity());
        }
        dismiss();

        PSDKHelper.getInstance().welcomeUI(serverData.getUserEntity(), false);
        PSDKHelper.getInstance().startTimer(serverData.getInfant());

    }

    @Override
    public void loadTouristView(ServerData serverData, String tip) {
        // Closing first keeps this dialog from staying over the tourist tip screen.
        dismiss();
        PSDKHelper.getInstance().touristTipUI(serverData, tip);

    }

}
