/* Stand-in for the device-identifier SDK (a device service, not rebuilt): only what WXMiitmdid calls. */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
