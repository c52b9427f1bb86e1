/* Stand-in for the Xiaomi game SDK (sign-in and billing, not rebuilt): only what the channel adapter calls. */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> loginMethods, int gameConfig);
}
