/*
 * Sets up every SDK web view once, at construction, so each page runs JavaScript, keeps DOM
 * storage, and loads followed links in this same view rather than elsewhere.
 */
package com.jalralio.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The SDK's web view: scripts and storage on, pages open inside it.
 */
public class PBaseWebView extends WebView {

    public PBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new android.webkit.WebViewClient());
    }
}
