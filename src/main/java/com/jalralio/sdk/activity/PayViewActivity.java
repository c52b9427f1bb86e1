/*
 * Shows a payment web page in a centred panel, loading the URL passed as the "pay_url" extra and
 * keeping the order ids passed with it. Navigation is watched: links with two app URL schemes are
 * handed to external apps, and a URL under PSDKHelper.getPAYUrl() plus "/pay/success" closes the
 * page. Both that success URL and the back button call reportOrderResult. It queries the order
 * status from the server for the logged-in user and turns it into a PPayListener failure or
 * success carrying the game's order id. The hardware back key is swallowed, so those two are the
 * only closing paths.
 */
package com.jalralio.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalralio.sdk.callback.PCallBack;
import com.jalralio.sdk.callback.PPayListener;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.model.PayResult;
import com.jalralio.sdk.net.PRequest;
import com.jalralio.sdk.utils.LogUtils;
import com.jalralio.sdk.utils.PTools;

/**
 * 支付页面
 *
 */
public class PayViewActivity extends Activity {
    private static final String TAG = "PayViewActivity";
    private WebView mWebView;
    private ProgressBar p_pay_pb;
    private LinearLayout p_pay_ll;
    /**
     * Used only in the server status query; cp_order_id is only echoed back to the listener.
     */
    private String order_id; // p8获取

    private String cp_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name against PSDKHelper's activity, while the view ids below
        // are resolved against this activity.
        setContentView(PTools.getResId(PSDKHelper.getActivity(), "layout", "p_pay_webview"));
        initview();
        initEvent();
    }

    //获取组件
    protected void initview() {
        mWebView = findViewById(PTools.getResId(this, "id", "p_pay_wv"));
        p_pay_pb = findViewById(PTools.getResId(this, "id", "p_pay_pb"));
        p_pay_ll = findViewById(PTools.getResId(this, "id", "p_pay_ll"));

        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        // The panel is sized to 95% of the display width and 80% of its height, truncated by the
        // int cast. For example, a 1080x1920 display gives 1026x1536.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.95), (int) (display.getHeight() * 0.8));
        params.gravity = Gravity.CENTER;
        p_pay_ll.setLayoutParams(params);

        //获取Intent传递值
        String url = getIntent().getStringExtra("pay_url");
        order_id = getIntent().getStringExtra("order_id");
        cp_order_id = getIntent().getStringExtra("cp_order_id"); //cp订单号
        // Without a "pay_url" extra the WebView stays blank, and the order ids may also be null.
        if (url != null) {
            //加载网页活动
            mWebView.loadUrl(url);
        }
    }

    //注册组件内容
    protected void initEvent() {
        setWebView();//设置webview规则
    }

    //Webview设置
    private void setWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These links are never loaded in the WebView; they are opened with an ACTION_VIEW
                // intent. If no app handles them, a toast is shown, and true is still returned so
                // the WebView does not try to load the scheme itself.
                if (url.startsWith("weixin:") || url.startsWith("alipays:")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(PayViewActivity.this, "请检测是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // This is a substring match, so longer paths or query strings after the success
                // path also match. The activity finishes before the query is sent, and the call
                // then falls through to the default loading behaviour.
                if (url.contains(PSDKHelper.getPAYUrl()+ "/pay/success")) {
                    LogUtils.d("Point","UrlLoading_Payment success");
                    finish();
                    /**查询订单结果后回调*/
                    reportOrderResult();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            //证书错误时中止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // On any certificate error the load is cancelled instead of proceeding.
                handler.cancel();
            }
        });
        //进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown again on every update and hidden once progress reaches 100.
                p_pay_pb.setVisibility(View.VISIBLE);
                p_pay_pb.setProgress(newProgress);
                if (newProgress >= 100) {
                    p_pay_pb.setVisibility(View.GONE);
                }
            }

        });
        mWebView.getSettings().setJavaScriptEnabled(true);//网页支持js
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适应webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); //是否使用概览模式加载页面
        mWebView.requestFocusFromTouch();//触摸焦点起作用
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置此项防止H5不识别
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置webview推荐使用的窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked only on API 21 and later; older versions keep the WebView
            // default.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //点击返回按钮
        findViewById(PTools.getResId(this, "id", "p_pay_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by hand also triggers the status query, so the listener gets a result
                // even if the user leaves the page.
                finish();
                //返回
                reportOrderResult();
            }
        });
    }

    //查询订单结果并回调
    private void reportOrderResult() {
        // getNowLoginUser() is dereferenced directly, so a user must be logged in. A pay_status of
        // 0 or 2 reports failure with the server's status_name; any other value reports success
        // with a fixed message. In both cases cp_order_id is passed back.
        PRequest.checkOrderResult(PSDKHelper.getNowLoginUser().getUid(), order_id, new PCallBack<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult) {
                if (payResult.getPay_status() == 0 || 2 == payResult.getPay_status()) {
                    LogUtils.d("Point", "PayResult_" + payResult.getStatus_name());
                    //失败回调
                    PPayListener pPayListener = PSDKHelper.getPayListener();
                    if (pPayListener != null) {
                        pPayListener.onPayFailure(payResult.getStatus_name(), cp_order_id);
                    }
                } else {
                    LogUtils.d("Point", "PayResult_" + "支付成功");
                    /**成功回调*/
                    PPayListener pPayListener = PSDKHelper.getPayListener();
                    if (pPayListener != null) {
                        pPayListener.onPaySuccess("支付成功", cp_order_id);
                    }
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
        // Stops and destroys the WebView, then nulls it, so a repeated call skips the teardown.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
