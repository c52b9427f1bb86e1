/*
 * Base for server-call handlers: only onSuccess has to be written, and every other stage does
 * nothing by default, so a subclass overrides just the cases it needs.
 */
package com.jalralio.sdk.callback;

import com.jalralio.sdk.model.HttpStatus;

import okhttp3.Request;

/**
 * The answer of a server call, on the main thread: onRequestBefore, then onSuccess, onFailure (the
 * server refused) or onError (no answer), then onComplete.
 */
public abstract class PHttpCallback<T> {
    public void onRequestBefore() {
    }

    public abstract void onSuccess(T result);

    public void onFailure(HttpStatus<T> data) {
    }

    public void onError(Request request, Exception e) {
    }

    public void onComplete() {
    }
}
