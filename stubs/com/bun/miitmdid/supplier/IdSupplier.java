/* Stand-in for the device-identifier SDK (a device service, not rebuilt): only what WXMiitmdid calls. */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
