/* Stand-in for the device-identifier SDK (a device service, not rebuilt): only what WXMiitmdid calls. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /** The real library loads its native part here; there is none. */
    public static void InitEntry(Context context) {
    }
}
