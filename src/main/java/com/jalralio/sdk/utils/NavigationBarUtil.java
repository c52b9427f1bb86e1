/*
 * Window helpers used in order around a dialog: focusNotAle before show, hideNavigationBar once it
 * is shown, then clearFocusNotAle.
 */
package com.jalralio.sdk.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog without bringing back the navigation bar: the window takes no focus while it is
 * shown, hides the bar, then takes the focus again.
 */
public class NavigationBarUtil {

    public static void focusNotAle(Window window) {
        // With the same value and mask, setFlags sets only FLAG_NOT_FOCUSABLE and leaves the
        // window's other flags as they were.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @SuppressWarnings("deprecation")
    public static void hideNavigationBar(Window window) {
        // IMMERSIVE_STICKY lets a swipe show the bar only briefly; LAYOUT_HIDE_NAVIGATION lays
        // content out as if the bar were gone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void clearFocusNotAle(Window window) {
        // Must follow hideNavigationBar, or the dialog never gets key input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
