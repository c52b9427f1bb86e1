/* Stand-in for the Xiaomi game SDK (sign-in and billing, not rebuilt): only what the channel adapter calls. */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
