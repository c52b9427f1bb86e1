/*
 * One account shape used for the login answer, the saved rows and the session. The database fills
 * in only uid, account and password, so rows from getAll have a null sessionid, idcard and istemp.
 * The session made by createUser has istemp "0" and no password.
 */
package com.jalralio.sdk.model;

/**
 * An SDK account: istemp "1" is a temporary account, an empty idcard is not certified.
 */
public class UserInfo {
    private String uid;
    private String account;
    private String password;
    private String sessionid;
    private String idcard;
    private String istemp;

    public UserInfo() {
    }

    public UserInfo(String uid, String account, String password, String sessionid, String idcard, String istemp) {
        this.uid = uid;
        this.account = account;
        this.password = password;
        this.sessionid = sessionid;
        this.idcard = idcard;
        this.istemp = istemp;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIstemp() {
        return istemp;
    }

    /**
     * Builds a new UserEntity on each call, so later changes to this user do not reach an entity
     * already handed out.
     */
    public UserEntity getUserEntity() {
        return new UserEntity(uid, account, sessionid);
    }
}
