/*
 * Builds requests with com.wx.common.http.Request and runs them through send, which adapts
 * HttpCallBack to the simpler WXHttpListener and ignores a null listener. The order call parses
 * its own answer into PMDetail objects; the other calls hand the raw body on or drop it. URLs are
 * read from WXConfig at call time, so its addresses must already be set. Every call is
 * asynchronous and answers on the main thread through HttpAsyncTask.
 */
package com.wx.platform.common;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wx.common.http.HttpCallBack;
import com.wx.common.http.HttpMethod;
import com.wx.common.http.Request;
import com.wx.common.http.Response;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.WXPayInfo;

import java.util.List;
import java.util.Map;

/**
 * The aggregator's calls to its server, through com.wx.common.http.Request. Answers are
 * {"result":0,"data":...} or {"result":1,"data":{"msg":...}}.
 */
public class WXRequest {

    /** Asks the address for the server URLs. */
    public static void onRequestUrl(Context context, String address, WXHttpListener listener) {
        // The address is used as given, with no path appended.
        send(new Request.Builder().url(address).method(HttpMethod.GET), listener);
    }

    /** Sends the game's order; the answer is the list of pay methods offered for it. */
    public static void onCreateOrderRequest(Activity activity, String uid, String name, WXPayInfo payInfo, final WXOrderCallBackListener listener) {
        // The whole payInfo travels as one JSON string in the order param, next to uid and name.
        Request.Builder builder = new Request.Builder().url(WXConfig.PAY + "/order")
                .params("uid", uid).params("name", name).params("order", new Gson().toJson(payInfo));
        send(builder, new WXHttpListener() {
            @Override
            public void onResponseSucceed(String result) {
                try {
                    JsonObject object = JsonParser.parseString(result).getAsJsonObject();
                    // Any non-zero result is a refusal, and the server's data.msg goes to the
                    // listener.
                    if (object.get("result").getAsInt() != 0) {
                        // If data or msg is missing, the NullPointerException is caught below and
                        // the fixed text is sent instead.
                        listener.orderFailure(object.getAsJsonObject("data").get("msg").getAsString());
                        return;
                    }
                    // TypeToken keeps the generic list type; data [{"paytype":"6","name":"A"}]
                    // gives one PMDetail whose paytype is "6".
                    List<PMDetail> list = new Gson().fromJson(object.get("data"), new TypeToken<List<PMDetail>>() {
                    }.getType());
                    listener.orderSuccess(list);
                } catch (RuntimeException e) {
                    // Reached for text that isn't JSON, a missing result, data that isn't a list
                    // of objects, or a RuntimeException thrown by orderSuccess itself.
                    listener.orderFailure("订单创建失败");
                }
            }

            @Override
            public void onResponseFailure() {
                // No answer arrived at all.
                listener.orderFailure("网络连接失败,请检查网络!");
            }
        });
    }

    /** Reports a paid order. */
    public static void onPaySucceed(String orderId) {
        // Fire-and-forget: no listener, so the outcome is never seen.
        send(new Request.Builder().url(WXConfig.PAY + "/paid").params("order_id", orderId), null);
    }

    /** Posts the params as a form; the listener may be null. */
    public static void post(String url, Map<String, String> params, WXHttpListener listener) {
        // Every map entry becomes one param; an empty map sends none.
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.params(entry.getKey(), entry.getValue());
        }
        send(builder, listener);
    }

    /**
     * Wraps the listener so both outcomes are dropped when it is null.
     */
    private static void send(Request.Builder builder, final WXHttpListener listener) {
        Request.newRequest(builder, new HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                if (listener != null) {
                    // The body goes on unparsed; each caller reads result itself.
                    listener.onResponseSucceed(response.getBody());
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onResponseFailure();
                }
            }
        }).executeAsync();
    }
}
