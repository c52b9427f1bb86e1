/*
 * Receives the outcome of a pay-method choice: paid, failed with a reason, or handed back to the
 * channel.
 */
package com.wx.pm;

public interface WXListener {
    void onSuccess();

    void onFailure(String msg);

    /** The player chose the channel's own pay. */
    void onChannel();
}
