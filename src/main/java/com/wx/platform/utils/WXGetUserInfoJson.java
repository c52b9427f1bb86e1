/*
 * Builds the game's user and turns the extras map into JSON text; for example, a map with
 * channelUid 7 becomes {"channelUid":"7"}, which WXUser.getData then returns.
 */
package com.wx.platform.utils;

import com.wx.platform.model.WXUser;

import org.json.JSONObject;

import java.util.Map;

public class WXGetUserInfoJson {
    /** Builds the game's user; the extras become its data as JSON text. */
    public static WXUser getWxUser(String uid, String name, String sessionId, String channelId, String channelName, Map<String, String> extras) {
        return new WXUser(uid, name, sessionId, channelId, channelName, new JSONObject(extras).toString());
    }
}
