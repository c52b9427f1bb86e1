/*
 * Has only setters; the game fills it and hands it to initSDK, which sends it with init and with
 * createUser. setChannelId fills the field named channel.
 */
package com.jalralio.sdk.model;

/**
 * The game's SDK settings; sent to the server as they are named here.
 */
public class InitInfo {
    private String aid;
    private String channel;
    private String site;
    private String key;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChannelId(String channel) {
        this.channel = channel;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
