/*
 * Outcomes of an exit request; the game handles onGameExit itself.
 */
package com.wx.platform.callback;

public interface WXExitListener {
    void onExitSuccess();

    void onExitFailure(String msg);

    /** The channel has no exit view of its own: the game shows its exit prompt. */
    void onGameExit();
}
