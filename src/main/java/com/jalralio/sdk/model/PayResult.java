/*
 * Holds an order's pay_status code and its status_name text, both read through getters.
 */
package com.jalralio.sdk.model;

/**
 * An order's state: pay_status 0 (unpaid) or 2 (failed) is not paid.
 */
public class PayResult {
    private int pay_status;
    private String status_name;

    public int getPay_status() {
        return pay_status;
    }

    public String getStatus_name() {
        return status_name;
    }
}
