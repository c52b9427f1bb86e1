/* Stand-in for the Xiaomi game SDK (sign-in and billing, not rebuilt): only what the channel adapter calls. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
