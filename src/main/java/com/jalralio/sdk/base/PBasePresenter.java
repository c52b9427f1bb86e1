/*
 * Keeps the view a presenter reports to from attachView until detachView, which sets it back to
 * null.
 */
package com.jalralio.sdk.base;

public abstract class PBasePresenter<V extends PBaseView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
