package com.wx.common.http;

/**
 * Marker for the header values of a Request.
 */
public interface HeaderValue {
}
