/*
 * Holds uid, account and sessionid, set only by the constructor and built by
 * UserInfo.getUserEntity; the game receives it on login success.
 */
package com.jalralio.sdk.model;

/**
 * The logged-in user handed to the game.
 */
public class UserEntity {
    private String uid;
    private String account;
    private String sessionid;

    public UserEntity(String uid, String account, String sessionid) {
        this.uid = uid;
        this.account = account;
        this.sessionid = sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getSessionid() {
        return sessionid;
    }
}
