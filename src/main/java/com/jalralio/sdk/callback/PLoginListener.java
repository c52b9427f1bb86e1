/*
 * The game's login outcomes: a success with the user, a failure or cancel message, or a handoff to
 * the channel.
 */
package com.jalralio.sdk.callback;

import com.jalralio.sdk.model.UserEntity;

public interface PLoginListener {
    void onLoginSuccess(UserEntity entity);

    void onLoginFailure(String msg);

    /** The server hands this site's login to the channel. */
    void onChannelLogin();
}
