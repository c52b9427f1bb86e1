/*
 * Keeps one shared instance, created lazily under a class lock, that collects the device's OAID
 * through the MIIT identifier SDK. initApplication calls JLibrary.InitEntry with the application,
 * setDeviceId starts MdidSdkHelper.InitSdk with this object as listener, and OnSupport caches the
 * OAID that getOAID returns.
 */
package com.wx.miit;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class WXMiitmdid implements IIdentifierListener {
    private static WXMiitmdid ourInstance;
    private static final String TAG = "mitt_action";
    public static WXMiitmdid getInstance() {
        if (ourInstance == null) {
            synchronized (WXMiitmdid.class) {
                if (ourInstance == null) {
                    ourInstance = new WXMiitmdid();
                }
            }
        }
        return ourInstance;
    }

    public void initApplication (Application mContext){
        Log.e(TAG,"执行 miit initApplication");
        JLibrary.InitEntry(mContext);
    }

    public void setDeviceId(Context mContext) {
        Log.e(TAG,"执行 miit InitSdk");
        MdidSdkHelper.InitSdk(mContext, true, this);
    }

    private String oaid;
    @Override
    public void OnSupport(boolean isSupport, IdSupplier ids) {
        // Stores the OAID and shuts the supplier down only when the device is supported and a
        // supplier arrived; otherwise oaid keeps its previous value.
        if (ids != null && isSupport) {
            oaid = ids.getOAID();
            ids.shutDown();
        }
    }

    public String getOAID () {
        Log.e(TAG,"执行 miit getOAID");
        // TextUtils.isEmpty covers both null and empty, so before a successful callback the result
        // is "0".
        if(!TextUtils.isEmpty(oaid)) {
            return oaid;
        }else {
            return "0";
        }
    }
}
