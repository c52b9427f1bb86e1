/*
 * Builds and runs a single HTTP request over HttpURLConnection. A Builder collects the URL,
 * URL-encoded parameters, headers, an optional JSON body, charset and timeouts; the Request takes
 * them over, falling back to a fixed set of form headers when none were given. execute() opens a
 * GET with the parameters in the query string, or a POST whose body is the form-encoded parameters
 * followed by the JSON string, then reads status, headers and body into a Response and
 * disconnects. Parameters and headers are both held as flat lists of alternating keys and values,
 * which every loop walks two at a time.
 */
package com.wx.common.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求 <br>
 *
 */
public class Request implements HeaderKey,HeaderValue {


    /**
     * The callback given to newRequest for this Request. A Request built through Builder.build()
     * has none.
     */
    private HttpCallBack mCallBack;

    private String url = "";
    private HttpMethod method;
    /**
     * Alternating encoded keys and values, the Builder's own list assigned here rather than
     * copied.
     */
    private List<String> params = null;
    /**
     * Alternating header names and values; filled with defaults in the constructor.
     */
    private List<String> headers = new ArrayList<>();
    private String jsonString = "";
    /**
     * Charset name used to turn the form and JSON bodies into bytes.
     */
    private String encodeMethod;

    /**
     * Both timeouts are in milliseconds; HttpURLConnection treats 0 as no timeout.
     */
    private int connectTimeOut;// 设置连接超时时间
    private int readTimeOut; // 往服务器用来读取数据的超时时间
    private boolean isDoInput; //  是否从服务器获取输出数据
    private boolean isDoOutPut; //  是否发送数据到服务器作为输入
    private boolean isUseCaches; //是否缓存

    /**
     * Set by get() or post() during execute(); null until then.
     */
    private HttpURLConnection connection = null;

    public Request(Builder request) {

        // Default headers, used only when the builder supplied none; each name is followed by its
        // value.
        headers.add("Content-type");
        headers.add("application/x-www-form-urlencoded;charset=utf-8");
        headers.add("connection");
        headers.add("colse");
        headers.add("Accept-Charset");
        headers.add("utf-8");
        headers.add("contentType");
        headers.add("utf-8");

        url = request.url;
        params = request.params;
        jsonString = request.jsonString;
        method = request.method;
        encodeMethod = request.encodeMethod;
        connectTimeOut = request.connectTimeOut;
        readTimeOut = request.readTimeOut;
        isDoInput = request.isDoInput;
        isDoOutPut = request.isDoOut;
        isUseCaches = request.isUseCaches;

        // 如果请求中有自定义header，则替换默认header
        if (request.headers != null && request.headers.size() > 0) {
            // Custom headers replace the whole default list instead of being merged with it.
            headers = request.headers;
        }

    }

    /**
     * 新建
     */
    public static Request newRequest(Builder request, HttpCallBack callBack) {
        // Unlike Builder.build(), this attaches the callback that executeAsync hands to the
        // background task.
        Request newRequest = new Request(request);
        newRequest.mCallBack = callBack;
        return newRequest;
    }

    /**
     * 异步执行
     */
    public void executeAsync() {
        // Hands this request, its current connection field and the callback to HttpAsyncTask;
        // before any execute() the connection passed is null.
        new HttpAsyncTask(this, connection, mCallBack).execute();
    }

    /**
     * 同步执行
     *
     * @throws Exception
     */
    public Response execute() throws Exception {

        // Any method other than POST takes the GET path.
        if (method == HttpMethod.POST) {
            post();
        } else {
            get();
        }

        if (connection != null) {
            return response(connection);
        }

        return null;
    }

    /**
     * 打开GET请求
     *
     * @throws Exception
     */
    private void get() throws Exception {

        // The parameters go into the query string, so a GET carries them in the URL.
        connection = (HttpURLConnection) new URL(getUrl(url)).openConnection();
        // The enum's string form is used as the HTTP verb.
        connection.setRequestMethod(String.valueOf(method));
        connection.setConnectTimeout(connectTimeOut);
        connection.setReadTimeout(readTimeOut);
        connection.setDoInput(isDoInput);
        // A GET sends no body; with output on, Android's connection sends it as a POST.
        connection.setDoOutput(false);
        connection.setUseCaches(isUseCaches);
        // Headers must be set before connect(); HttpURLConnection rejects request properties once
        // connected.
        connectionHeaders();
        connection.connect();
    }

    /**
     * 打开POST请求
     * 此处只处理POST请求
     *
     * @throws Exception
     */
    private void post() throws Exception {
        // The URL is used as given; parameters travel in the body instead.
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(String.valueOf(method));
        connection.setConnectTimeout(connectTimeOut);
        connection.setReadTimeout(readTimeOut);
        connection.setDoInput(isDoInput);
        connection.setDoOutput(isDoOutPut);
        connection.setUseCaches(isUseCaches);
        connectionHeaders();
        connection.connect();
        // The body is written after connect() on the same connection; writing needs output
        // enabled, otherwise getOutputStream() throws.
        postBody();
    }

    private void postBody() throws Exception {
        // When both are present the JSON bytes follow the form bytes directly, with no separator.
        postForm();
        postString();
    }

    /**
     * 讲表单数据以string类型写入请求body中
     *
     * @throws Exception
     */
    private void postForm() throws Exception {

        // 如果参数列表为空，直接返回
        if (params == null || params.size() <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Walks key/value pairs; e.g. params [a, 1, b, 2] build a=1&b=2& before the trailing & is
        // dropped.
        for (int i = 0; i < params.size(); i += 2) {
            sb.append(params.get(i)).append("=").append(params.get(i + 1)).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        if (connection != null) {
            // Values were already URL-encoded in the Builder; this only converts the text to bytes
            // in encodeMethod.
            connection.getOutputStream().write(sb.toString().getBytes(encodeMethod));
        }

    }

    /**
     * 将jsons转化为string类型写入http请求body中
     *
     * @throws IOException
     */
    private void postString() throws IOException {

        // A null or empty JSON string writes nothing.
        if (connection != null && jsonString != null && !jsonString.isEmpty()) {
            connection.getOutputStream().write(jsonString.getBytes(encodeMethod));
        }
    }


    /**
     * 配置头信息
     */
    private void connectionHeaders() {

        if (connection != null && headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i += 2) {
                // Setting the same name twice keeps the last value, because setRequestProperty
                // overwrites.
                connection.setRequestProperty(headers.get(i), headers.get(i + 1));
            }
        }
    }

    /**
     * 返回GET请求串
     *
     * @throws Exception
     */
    private String getUrl(String url) throws Exception {

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // The ? is appended first so the final deleteCharAt removes either the trailing & or, with
        // no params, the ? itself: url u with [a, 1] gives u?a=1, with none gives u.
        sb.append("?");

        if (params != null && params.size() > 0) {

            for (int i = 0; i < params.size(); i += 2) {
                sb.append(params.get(i)).append("=").append(params.get(i + 1))
                        .append("&");

            }
        }

        // 删除最后一个&（无参数时删除?）
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();

    }


    /**
     * 解析返回信息
     * <p>
     * 返回信息包括 1.状态码 2.内容长度 3.请求是Post还是Get请求 4.http返回的body信息 5.错误信息
     * </p>
     *
     * @throws IOException
     */
    private Response response(HttpURLConnection connection)
            throws IOException {

        // getInputStream() throws for error status codes, so such replies end as an IOException
        // instead of a Response.
        Response response = new Response.Builder()
                .code(connection.getResponseCode())
                .contentLenth(connection.getContentLength())
                .body(getResponseBody(connection.getInputStream()))
                .contentType(connection.getContentType())
                .method(connection.getRequestMethod())
                .message(connection.getResponseMessage())
                .build();
        // After disconnecting, the Response holds the only copy of the reply data.
        connection.disconnect();
        return response;
    }


    /**
     * 返回HTTP返回的内容，注意只返回responsebody的内容
     *
     * @param inputStream 输入流
     */
    private String getResponseBody(InputStream inputStream) throws IOException {

        StringBuilder sb = new StringBuilder();
        String resultStr;
        // Decodes the reply with the default charset, not encodeMethod.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while ((resultStr = br.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                sb.append(resultStr);
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
            // A read that breaks off fails the request; a cut body is no answer.
            throw e;
        }
        return sb.toString();

    }

    /**
     * 请求的builder
     */
    public static class Builder {

        private String url;// url
        private List<String> params = new ArrayList<>();// 请求参数
        private List<String> headers = new ArrayList<>();// 请求头
        private String jsonString = null;

        /**
         * Defaults: POST, UTF-8, 15-second timeouts, input and output on, caches off.
         */
        private HttpMethod method = HttpMethod.POST;// 请求的方法 默认POST
        private String encodeMethod = "utf-8"; //设置编码方式
        private int connectTimeOut = 15000;// 设置连接超时时间
        private int readTimeOut = 15000; // 往服务器用来读取数据的超时时间
        private boolean isDoInput = true; //  是否从服务器获取输出数据
        private boolean isDoOut = true; //  是否发送数据到服务器作为输入
        private boolean isUseCaches = false; //是否缓存

        public Builder() {

        }

        /**
         * 设置请求的url
         */
        public Builder url(String url) {
            // Rejects a null or empty URL at once; build() itself does not check that url() was
            // called.
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("url can not be null or empty");
            }
            this.url = url;
            return this;
        }

        /**
         * 设置请求的方法 POST或Get请求
         *
         * @param method POST或Get
         */
        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * 设置请求的参数，即Get的url后面接的字段
         *
         * @param key     关键字
         * @param content 内容
         */
        public Builder params(String key, String content) {


            try {

                // Encoding happens now with the current encodeMethod, so encodeMethod() must be
                // called before params() to affect them.
                this.params.add(URLEncoder.encode(key,encodeMethod));
                // An empty content is stored as is; a null one is kept and later appears as the
                // text null when the pair is written.
                this.params.add(!TextUtils.isEmpty(content) ? URLEncoder.encode(content, encodeMethod) : content);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 设置请求头部信息
         *
         * @param key     关键字
         * @param content 内容
         */
        public Builder headers(String key, String content) {
            // Names and values are stored in order so Request can read them two at a time.
            this.headers.add(key);
            this.headers.add(content);
            return this;
        }

        /**
         * 设置Post请求的body <br>
         *
         * @param jsonString json字符串
         */
        public Builder jsonString(String jsonString) {
            // Sent as-is after any form parameters; only the POST path writes it.
            this.jsonString = jsonString;
            return this;
        }


        /**
         * 设置编码方法
         */
        public Builder encodeMethod(String encodeMethod) {

            this.encodeMethod = encodeMethod;
            return this;

        }


        /**
         * 设置连接超时时间
         */
        public Builder connectTimeOut(int timeOut) {
            this.connectTimeOut = timeOut;
            return this;
        }

        /**
         * 设置读超时时间
         */
        public Builder readTimeOut(int timeOut) {
            this.readTimeOut = timeOut;
            return this;
        }

        /**
         * 设置是否从服务器获取输出数据
         */
        public Builder isDoInput(boolean isDoInput) {
            this.isDoInput = isDoInput;
            return this;
        }

        /**
         * 设置是否发送数据到服务器作为输入
         */
        public Builder isDoOut(boolean isDoOut) {
            this.isDoOut = isDoOut;
            return this;
        }

        /**
         * 设置是否使用缓存
         */
        public Builder isUseCaches(boolean isUseCaches) {
            this.isUseCaches = isUseCaches;
            return this;
        }

        /**
         * 建立一个request对象
         */
        public Request build() {
            // No callback is attached; newRequest is the way to get one for async execution.
            return new Request(this);
        }


    }

}
