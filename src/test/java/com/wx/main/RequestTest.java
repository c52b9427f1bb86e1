/*
 * Checks the Request/Response HTTP client against real local sockets. A JDK HttpServer echoes the
 * method, raw query, Content-type and body as one string, so each assertion shows how GET params,
 * form POSTs and JSON bodies are encoded, both sync and async. A raw ServerSocket sends a chunked
 * body that is cut off, to check that the client reports a failure. into() routes async answers
 * into one-element arrays that waitFor polls.
 */
package com.wx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.wx.common.http.HttpCallBack;
import com.wx.common.http.HttpMethod;
import com.wx.common.http.Request;
import com.wx.common.http.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /** GET puts the params in the query; POST sends them as a form body, or the JSON text, synchronously and async. */
    @Test
    public void getQueryAndPostFormAndJsonBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Echo format is method|raw query|Content-type|body, e.g. "GET|a=1+2&b=x%26y|...|" for
            // the GET below.
            byte[] answer = (ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
                    + ex.getRequestHeaders().getFirst("Content-type") + "|" + body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
        try {
            Response get = new Request.Builder().url(url).method(HttpMethod.GET)
                    .params("a", "1 2").params("b", "x&y").build().execute();
            assertEquals(200, get.getCode());
            assertEquals("GET|a=1+2&b=x%26y|application/x-www-form-urlencoded;charset=utf-8|", get.getBody());

            // No method is set, and the echo shows POST, so POST is the builder's default.
            Response form = new Request.Builder().url(url).params("name", "王").params("n", "1").build().execute();
            // 王 is sent as its UTF-8 bytes percent-encoded (%E7%8E%8B). The query is null because
            // the URL has none.
            assertEquals("POST|null|application/x-www-form-urlencoded;charset=utf-8|name=%E7%8E%8B&n=1", form.getBody());

            // A one-element array lets the anonymous callback store a value the waitFor lambda can
            // read.
            String[] got = new String[1];
            // The explicit Content-type replaces the form type, and the jsonString text is sent as
            // the body unchanged.
            Request.newRequest(new Request.Builder().url(url).headers("Content-type", "application/json")
                    .jsonString("{\"k\":\"值\"}"), into(got)).executeAsync();
            DemoTestBase.waitFor(() -> got[0] != null);
            assertEquals("POST|null|application/json|{\"k\":\"值\"}", got[0]);

            // A request made before the first one runs keeps its own callback.
            String[] one = new String[1];
            String[] two = new String[1];
            Request first = Request.newRequest(new Request.Builder().url(url).params("n", "1"), into(one));
            // Created after the first request but never executed.
            Request.newRequest(new Request.Builder().url(url).params("n", "2"), into(two));
            first.executeAsync();
            DemoTestBase.waitFor(() -> one[0] != null);
            assertEquals("POST|null|application/x-www-form-urlencoded;charset=utf-8|n=1", one[0]);
            assertNull(two[0]);
        } finally {
            // Stops with no delay for open exchanges.
            echo.stop(0);
        }
    }

    /** A body that the network cuts off fails the request; the part read is no answer. */
    @Test
    public void cutBodyFails() throws Exception {
        try (ServerSocket listen = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = listen.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
                    // Reads the request headers up to the blank line before answering.
                    while (!in.readLine().isEmpty()) {
                    }
                    // Sends one five-byte chunk but never the closing zero-size chunk. Closing the
                    // socket then ends the stream mid-body.
                    peer.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            String[] got = new String[1];
            Request.newRequest(new Request.Builder().url("http://127.0.0.1:" + listen.getLocalPort() + "/")
                    .method(HttpMethod.GET), into(got)).executeAsync();
            DemoTestBase.waitFor(() -> got[0] != null);
            // The failure path must fire; a success carrying the partial "hello" would fail the
            // assertion, whose message shows what arrived.
            assertTrue(got[0], got[0].startsWith("failure"));
        }
    }

    /**
     * Success stores the body, and failure stores "failure " plus the exception, so tests tell the
     * paths apart by prefix.
     */
    private static HttpCallBack into(String[] box) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                box[0] = response.getBody();
            }

            @Override
            public void onFailure(Exception e) {
                box[0] = "failure " + e;
            }
        };
    }
}
