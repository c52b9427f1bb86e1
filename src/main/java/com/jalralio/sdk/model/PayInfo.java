/*
 * Filled only through the constructor; only cp_order_id has a getter, and PSDKHelper uses it to
 * tag every pay failure and the pay page intent.
 */
package com.jalralio.sdk.model;

/**
 * An order to pay through the SDK's web pay; sent to the server as it is named here.
 */
public class PayInfo {
    private String cp_order_id;
    private String product_name;
    private String money;
    private String paytype;

    public PayInfo(String cp_order_id, String product_name, String money, String paytype) {
        this.cp_order_id = cp_order_id;
        this.product_name = product_name;
        this.money = money;
        this.paytype = paytype;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }
}
