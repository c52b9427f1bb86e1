/*
 * Takes PBaseWebView's script, storage and in-view navigation setup unchanged.
 */
package com.jalralio.sdk.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.jalralio.sdk.base.PBaseWebView;

/**
 * The web view of the SDK's H5 pages.
 */
public class PwebView extends PBaseWebView {

    public PwebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
