/*
 * Activity that hosts a web page with a progress bar and exposes a JavaScript bridge to it.
 * onCreate sets the layout, init finds the views and wires the back button, the progress handler
 * and the bridge, and only then calls iniView, so mWebView is ready when subclasses load content.
 * The back button and the page's closewebview call both finish the activity, and the back button
 * then also calls returnGame. onDestroy stops and destroys the web view.
 */
package com.jalralio.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.utils.PTools;

public abstract class PBaseActivity extends Activity {
	protected PBaseWebView mWebView;
	private ProgressBar p_webview_pb;

	// Bridge exposed to the web page as "WXJsCallBack"
	public class Play800JSAPI {

		@JavascriptInterface
		public void loginreturn(String userinfo) {
		}

		@JavascriptInterface
		public void closewebview() {
			finish();
		}

		@JavascriptInterface
		public void Toast(String msg) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is resolved against PSDKHelper's activity, while the view ids in init are
		// resolved against this activity.
		setContentView(PTools.getResId(PSDKHelper.getActivity(), "layout", "p_pay_webview"));
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		defaultDisplay.getWidth();
		defaultDisplay.getHeight();
		init();
		iniView();
	}

	private void init() {
		mWebView = findViewById(PTools.getResId(this, "id", "p_webview_wv"));
		p_webview_pb = findViewById(PTools.getResId(this, "id", "p_webview_pb"));

		View backView = findViewById(PTools.getResId(this, "id", "p_webview_back"));
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				returnGame();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is made visible on every update and hidden once progress reaches 100, so
				// a reload shows it again.
				p_webview_pb.setVisibility(View.VISIBLE);
				p_webview_pb.setProgress(newProgress);
				if (newProgress >= 100) {
					p_webview_pb.setVisibility(View.GONE);
				}
			}
		});

		// Only methods annotated with @JavascriptInterface on Play800JSAPI can be called from the
		// page through this name.
		mWebView.addJavascriptInterface(new Play800JSAPI(), "WXJsCallBack");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the reference after destroy keeps a later onDestroy from touching the destroyed
		// view.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
			mWebView = null;
		}
	}

	abstract public void iniView();

	abstract public void returnGame();

}
