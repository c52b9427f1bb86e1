/*
 * Covers the whole window with the channel logo on a background colour. After the delay it removes
 * the logo and then calls back, so the caller continues only once the logo is gone.
 */
package com.wx.platform.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralio.icon.R;

/**
 * Shows the channel logo over the activity for a while.
 */
public class SplashUtil {

    public interface Splash {
        void onFinished();
    }

    /** Shows channel_logo on the colour for time ms, then calls onFinished; time <= 0 shows nothing. */
    public static void channelSplash(Activity activity, int time, String color, final Splash splash) {
        // A zero or negative time calls onFinished at once, synchronously, and adds no view.
        if (time <= 0) {
            splash.onFinished();
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView logo = new ImageView(activity);
        logo.setImageResource(R.drawable.channel_logo);
        try {
            // An unparseable colour string falls back to white instead of failing the splash.
            logo.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            logo.setBackgroundColor(Color.WHITE);
        }
        // Adding the view to the decor view at MATCH_PARENT places the logo over all of the
        // activity's content.
        root.addView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the main thread, which also owns the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(logo);
                splash.onFinished();
            }
        }, time);
    }
}
