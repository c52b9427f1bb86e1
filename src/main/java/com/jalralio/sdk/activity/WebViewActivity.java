/*
 * An in-app browser that loads the "url" extra into a PwebView, with an optional progress bar. One
 * button returns to the game; the other steps back through the page history, or closes the
 * activity when there is none. The hardware back key is swallowed, so these buttons are the only
 * way out.
 */
package com.jalralio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.custom.PwebView;
import com.jalralio.sdk.utils.PTools;

public class WebViewActivity extends Activity {
    private PwebView mWebView;
    private ProgressBar p_webview_pb;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name against PSDKHelper's activity; the view ids below are
        // resolved against this activity.
        setContentView(PTools.getResId(PSDKHelper.getActivity(), "layout", "p_webview_main"));
        initview();
        initEvent();
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }

    }

    private void initview() {
        mWebView = findViewById(PTools.getResId(this, "id", "p_webview_wv"));
        p_webview_pb = findViewById(PTools.getResId(this, "id", "p_webview_pb"));
    }

    private void initEvent() {
        // Progress updates are wired only when the layout contains the bar.
        if (p_webview_pb != null) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    p_webview_pb.setVisibility(View.VISIBLE);
                    p_webview_pb.setProgress(newProgress);
                    if (newProgress >= 100) {
                        p_webview_pb.setVisibility(View.GONE);
                    }
                }

            });
        }
        //点击返回游戏
        findViewById(PTools.getResId(this, "id", "p_webview_backgame")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDestroy is called directly before finish. The system's later onDestroy call
                // finds mWebView null and skips the WebView teardown.
                onDestroy();
                finish();
            }
        });
        //返回上一页
        findViewById(PTools.getResId(this, "id", "p_webview_pack")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through the WebView history while there is any; otherwise it tears
                // down and closes, like the return-to-game button.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onDestroy();
                    finish();
                }
            }
        });
    }

    //屏蔽返回键返回退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //Ondestroy设置
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets this run twice, once from the buttons and once from the system, and
        // destroy the WebView only once.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
