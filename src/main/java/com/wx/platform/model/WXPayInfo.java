/*
 * Holds one order the game places, with price, ratio and goods count as ints and the product,
 * role, server and extra text as strings. The fields are plain mutable state with no checks, so
 * zero, negative or null values are kept exactly as set. Ratio, goods count, product id, product
 * description and server name have setters but no getters, so within this class they are written
 * and never read back.
 */
package com.wx.platform.model;

/**
 * The game's order. Sent to the server as JSON, so the field names are the server's.
 */
public class WXPayInfo {
    /**
     * Each field name is the JSON key the server receives, so renaming a field changes what is
     * sent.
     */
    private String orderId;
    private int price;
    private int ratio;
    private int goodsCount;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String extraInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
