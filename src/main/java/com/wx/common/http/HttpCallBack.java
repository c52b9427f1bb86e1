/*
 * HttpAsyncTask calls one of these per run: onSuccess or onFailure.
 */
package com.wx.common.http;

/**
 * The answer of an asynchronous Request, on the main thread.
 */
public interface HttpCallBack {
    void onSuccess(Response response);

    void onFailure(Exception e);
}
