/*
 * Holds the server's result code and a Data with errorcode, msg and longmsg; on a refusal
 * PSDKHelper passes data.msg to the game's listeners.
 */
package com.jalralio.sdk.model;

/**
 * The server's answer envelope; on a refusal its data tells why.
 */
public class HttpStatus<T> {
    private int result;
    private Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int errorcode;
        private String msg;
        private boolean longmsg;

        public int getErrorcode() {
            return errorcode;
        }

        public String getMsg() {
            return msg;
        }

        public boolean getLongmsg() {
            return longmsg;
        }
    }
}
