/*
 * Reports pay outcomes keyed by the game's own order id, so the game can match each one.
 */
package com.jalralio.sdk.callback;

public interface PPayListener {
    void onPaySuccess(String msg, String cpOrderId);

    void onPayFailure(String msg, String cpOrderId);
}
