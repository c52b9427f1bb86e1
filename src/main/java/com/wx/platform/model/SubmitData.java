/*
 * Holder the game fills through setters. WXInterface.submitRoleData serialises the whole object
 * with Gson, so every field goes out under its field name, getter or not. A field left null is
 * omitted from the JSON.
 */
package com.wx.platform.model;

/**
 * Role data the game reports. Sent to the server as JSON, so the field names are the server's.
 */
public class SubmitData {
    /**
     * An int, so it is sent as a JSON number, 0 when never set.
     */
    private int typeId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * vip and the fields below have setters only, yet all of them still reach the server through
     * Gson.
     */
    private String vip;
    private String partyName;
    /**
     * Times are strings sent as given, with no format check.
     */
    private String createRoleTime;
    private String onLineTime;
    /**
     * Not read anywhere in this class; set by the caller and serialised with the rest.
     */
    private String sdkUid;
    private String sdkName;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }
}
