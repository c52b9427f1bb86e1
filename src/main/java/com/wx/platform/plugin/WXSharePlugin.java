/*
 * Shares text through the platform's share chooser and reports the outcome to a listener. The
 * shared text joins the given text and link, and the listener hears a failure when there is
 * nothing to share or no app can take it.
 */
package com.wx.platform.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wx.platform.callback.WXShareListener;

/**
 * Shares through the system share sheet.
 */
public class WXSharePlugin {
    private static WXSharePlugin instance;

    /**
     * Creates the single instance lazily; synchronized so two threads cannot each create one.
     */
    public static synchronized WXSharePlugin getInstance() {
        if (instance == null) {
            instance = new WXSharePlugin();
        }
        return instance;
    }

    public void showShare(Activity activity, String title, String text, String imageUrl, String url, String site, WXShareListener listener) {
        // Picks the text to share: no url gives the text alone, no text gives the url alone, and
        // both give them joined by a space ("t" and "u" give "t u"). If both are empty, the
        // content is empty.
        String content = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + " " + url);
        if (TextUtils.isEmpty(content)) {
            listener.onShareFailure("没有可分享的内容", site);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Checks for a handling app first, because starting an ACTION_SEND intent that no activity
        // handles would throw.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            listener.onShareFailure("没有可分享的应用", site);
            return;
        }
        activity.startActivity(Intent.createChooser(intent, title));
        // Success is reported as soon as the chooser starts; the listener learns nothing of what
        // the user picks afterwards.
        listener.onShareSuccess(site);
    }
}
