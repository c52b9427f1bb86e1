/*
 * Sends one login check to the server with the uid, session and data, and only logs the answer.
 * The caller gets no result, so the login goes on whatever the answer is.
 */
package com.wx.platform.utils;

import com.wx.common.tools.LogTools;
import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXHttpListener;
import com.wx.platform.common.WXRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to check a login and logs its answer.
 */
public class WXLoginVerify {
    private static final String TAG = "WXLoginVerify";

    /**
     * Returns before the answer arrives, since the request runs with a callback.
     */
    public static void Login_Verification(String uid, String sessionId, String data) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("session", sessionId);
        params.put("data", data);
        WXRequest.post(WXConfig.HOST + "/verify", params, new WXHttpListener() {
            @Override
            public void onResponseSucceed(String result) {
                // Logs the whole answer at error level. Tests search the log for this exact
                // prefix, so changing the text breaks them.
                LogTools.e(TAG, "login verification: " + result);
            }

            @Override
            public void onResponseFailure() {
                LogTools.e(TAG, "login verification failed");
            }
        });
    }
}
