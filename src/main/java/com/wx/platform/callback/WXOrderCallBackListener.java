/*
 * Outcome of WXRequest.onCreateOrderRequest; failure messages are the server's msg or a fixed
 * text.
 */
package com.wx.platform.callback;

import com.wx.platform.model.PMDetail;

import java.util.List;

public interface WXOrderCallBackListener {
    /** The order is accepted; the list holds the pay methods offered for it. */
    void orderSuccess(List<PMDetail> list);

    void orderFailure(String msg);
}
