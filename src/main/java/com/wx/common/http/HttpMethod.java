/*
 * The verbs a Request can use; WXRequest chooses GET for its URL lookup.
 */
package com.wx.common.http;

public enum HttpMethod {
    GET, POST
}
