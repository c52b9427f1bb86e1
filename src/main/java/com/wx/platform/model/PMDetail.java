/*
 * Filled by Gson from the order answer in WXRequest; there are no setters because Gson writes the
 * private fields directly.
 */
package com.wx.platform.model;

/**
 * A pay method the server offers for an order: its paytype ("6" is the channel's own pay) and the
 * name shown to the player.
 */
public class PMDetail {
    private String paytype;
    private String name;

    public String getPaytype() {
        return paytype;
    }

    public String getName() {
        return name;
    }
}
