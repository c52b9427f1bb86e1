/*
 * Runs one Request in an AsyncTask: execute is called on a worker thread and the callback fires on
 * the main thread. Any exception is kept, and a null Response signals failure.
 */
package com.wx.common.http;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

/**
 * Runs a Request off the main thread and answers on it.
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, Response> {
    private final Request request;
    private final HttpCallBack callBack;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground.
     */
    private Exception error;

    public HttpAsyncTask(Request request, HttpURLConnection connection, HttpCallBack callBack) {
        this.request = request;
        this.callBack = callBack;
    }

    @Override
    protected Response doInBackground(Void... voids) {
        try {
            return request.execute();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Response response) {
        // A null callback makes the request fire-and-forget.
        if (callBack == null) {
            return;
        }
        if (response != null) {
            callBack.onSuccess(response);
        } else {
            callBack.onFailure(error);
        }
    }
}
