/*
 * Permission answers passed to the handler are accepted and dropped; nothing is stored or
 * forwarded.
 */
package com.wx.common.tools;

/**
 * Receives the answers to runtime permission requests; the SDK asks for none today.
 */
public class PermissionsTool {
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
