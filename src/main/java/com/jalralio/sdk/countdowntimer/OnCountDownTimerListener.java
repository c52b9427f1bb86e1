/*
 * Receives the whole seconds left on each tick and a single finish call.
 */
package com.jalralio.sdk.countdowntimer;

public interface OnCountDownTimerListener {
    /** Each interval, with the seconds left. */
    void onTick(int seconds);

    void onFinish();
}
