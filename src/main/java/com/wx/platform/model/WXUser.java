/*
 * Carries what one login yields: the user's ids, name, session and channel, plus the extras as
 * JSON text. The class has no setters, so every value is fixed at construction, and nulls are
 * stored as given.
 */
package com.wx.platform.model;

/**
 * The logged-in user handed to the game.
 */
public class WXUser {
    private String uid;
    private String name;
    private String sessionId;
    private String channelId;
    private String channelName;
    /** The login extras as JSON text. */
    private String data;

    /**
     * Stores the arguments in order with no checks; data is expected to be JSON text, as
     * WXGetUserInfoJson builds it.
     */
    public WXUser(String uid, String name, String sessionId, String channelId, String channelName, String data) {
        this.uid = uid;
        this.name = name;
        this.sessionId = sessionId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getData() {
        return data;
    }
}
