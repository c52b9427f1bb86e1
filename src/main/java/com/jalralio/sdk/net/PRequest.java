/*
 * Sends the SDK's form-encoded POST requests with OkHttp and hands each answer to a PHttpCallback
 * on the main thread. Every public method builds a form, field by field or from a model through
 * form(), and passes it with a target class to post(). post() enqueues the call, and answer()
 * parses the body and picks onSuccess, onFailure or onError. The three static fields are shared by
 * every call. A callback always sees onRequestBefore first, then onComplete and an outcome method.
 */
package com.jalralio.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalralio.sdk.callback.PHttpCallback;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.model.HttpStatus;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.PayResult;
import com.jalralio.sdk.model.ServerData;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's calls to its server. Answers are {"result":0,"data":...} or, when the server refuses,
 * {"result":1,"data":{"errorcode":...,"msg":...,"longmsg":...}}; they reach the callback on the
 * main thread.
 */
public class PRequest {
    /**
     * One client for every call, so its connection pool and dispatcher threads are reused across
     * requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; every network outcome is posted through it, so callbacks never run
     * on OkHttp's threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * Every field of initInfo, as form() turns it, goes to the general URL's /init; the answer's
     * data part reaches onSuccess as a JsonObject.
     */
    public static void init(InitInfo initInfo, PHttpCallback<JsonObject> callback) {
        post(PSDKHelper.getGeneralUrl() + "/init", form(initInfo), JsonObject.class, callback);
    }

    public static void login(String account, String password, PHttpCallback<ServerData> callback) {
        post(PSDKHelper.getGeneralUrl() + "/login", new FormBody.Builder()
                .add("account", account).add("password", password), ServerData.class, callback);
    }

    /** Makes (or finds) the SDK user of a channel user. */
    public static void createUser(InitInfo initInfo, String uid, String name, PHttpCallback<JsonObject> callback) {
        // uid and name are added after the initInfo fields in the same form.
        post(PSDKHelper.getGeneralUrl() + "/createUser", form(initInfo).add("uid", uid).add("name", name),
                JsonObject.class, callback);
    }

    public static void certification(String uid, String name, String idcard, PHttpCallback<JsonObject> callback) {
        post(PSDKHelper.getGeneralUrl() + "/certification", new FormBody.Builder()
                .add("uid", uid).add("name", name).add("idcard", idcard), JsonObject.class, callback);
    }

    public static void bindPhone(String uid, String phone, PHttpCallback<JsonObject> callback) {
        post(PSDKHelper.getGeneralUrl() + "/bindPhone", new FormBody.Builder()
                .add("uid", uid).add("phone", phone), JsonObject.class, callback);
    }

    /** Reports the play time left. */
    public static void infant(String uid, String time, PHttpCallback<HttpStatus> callback) {
        // HttpStatus is the one type parsed from the whole answer rather than from data; see
        // answer().
        post(PSDKHelper.getGeneralUrl() + "/infant", new FormBody.Builder()
                .add("uid", uid).add("time", time), HttpStatus.class, callback);
    }

    public static void getInfant(String sessionid, String account, PHttpCallback<ServerData.Infant> callback) {
        post(PSDKHelper.getGeneralUrl() + "/getInfant", new FormBody.Builder()
                .add("sessionid", sessionid).add("account", account), ServerData.Infant.class, callback);
    }

    /** Makes the SDK order of the game's order; the answer holds order_id and pay_url. */
    public static void createOrder(String uid, PayInfo payInfo, PHttpCallback<JsonObject> callback) {
        // Goes to the pay URL, not the general one; the payInfo fields come first, then uid.
        post(PSDKHelper.getPAYUrl() + "/sdkOrder", form(payInfo).add("uid", uid), JsonObject.class, callback);
    }

    public static void checkOrderResult(String uid, String order_id, PHttpCallback<PayResult> callback) {
        post(PSDKHelper.getPAYUrl() + "/check", new FormBody.Builder()
                .add("uid", uid).add("order_id", order_id), PayResult.class, callback);
    }

    /** The fields of a model, under their own names. */
    private static FormBody.Builder form(Object model) {
        // Each field must hold a string, number or boolean, because getAsString throws on a nested
        // object; Gson leaves null fields out, so they are not sent.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(model).getAsJsonObject().entrySet()) {
            // Numbers and booleans become their text, so an int field amount of 6 is sent as
            // amount=6.
            builder.add(entry.getKey(), entry.getValue().getAsString());
        }
        return builder;
    }

    private static <T> void post(String url, FormBody.Builder body, final Class<T> type, final PHttpCallback<T> callback) {
        // Runs synchronously on the caller's thread, before the request is built or sent.
        callback.onRequestBefore();
        final Request request;
        // Request.Builder.url throws IllegalArgumentException for a URL OkHttp can't parse, such
        // as one without an http or https scheme; that case is reported at once on the caller's
        // thread with a null request and never reaches the network.
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callback.onError(null, e);
            callback.onComplete();
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads; both outcomes below start there
        // and move to the main thread through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // An IOException here means no answer arrived, for example no connection or a
                // timeout.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the background thread because reading the body is blocking I/O; string()
                // also closes the body.
                final String text = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                        // Parsing runs on the main thread, after onComplete.
                        answer(request, text, type, callback);
                    }
                });
            }
        });
    }

    /**
     * The unchecked cast is only reached when type is HttpStatus.class, so T is HttpStatus there.
     */
    @SuppressWarnings("unchecked")
    private static <T> void answer(Request request, String text, Class<T> type, PHttpCallback<T> callback) {
        try {
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            // A missing result key makes get return null, and the NullPointerException ends in the
            // catch below.
            if (object.get("result").getAsInt() != 0) {
                // Any non-zero result is a refusal, parsed from the whole object.
                callback.onFailure(gson.fromJson(object, HttpStatus.class));
            } else {
                // For {"result":0,"data":{"order_id":"A1"}} and type JsonObject, onSuccess gets
                // {"order_id":"A1"}.
                callback.onSuccess(type == HttpStatus.class ? (T) gson.fromJson(object, HttpStatus.class)
                        : gson.fromJson(object.get("data"), type));
            }
        } catch (RuntimeException e) {
            // Catches text that isn't JSON, JSON that isn't an object and a non-numeric result,
            // and also any RuntimeException thrown by onSuccess or onFailure themselves.
            callback.onError(request, e);
        }
    }
}
