/*
 * Immutable answer of a Request, made through its Builder. Only the status code and the body text
 * are kept, and the constructor copies them once, so later Builder calls don't change a built
 * Response.
 */
package com.wx.common.http;

/**
 * The answer of a Request.
 */
public class Response {
    private final int code;
    private final String body;

    private Response(Builder builder) {
        code = builder.code;
        body = builder.body;
    }

    public int getCode() {
        return code;
    }

    /**
     * WXRequest passes this text to its listeners unparsed.
     */
    public String getBody() {
        return body;
    }

    public static class Builder {
        /**
         * Zero until code() is called.
         */
        private int code;
        private String body;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder contentLenth(int contentLength) {
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder contentType(String contentType) {
            return this;
        }

        public Builder method(String method) {
            return this;
        }

        public Builder message(String message) {
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
