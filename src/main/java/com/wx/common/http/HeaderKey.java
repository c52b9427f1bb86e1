package com.wx.common.http;

/**
 * Marker for the header names of a Request.
 */
public interface HeaderKey {
}
