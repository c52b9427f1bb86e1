/*
 * Stateless static helpers for the SDK's UI. Layouts and styles are found through getResId by name
 * at run time, not through generated ids, so getThisDialog depends on those resource names being
 * present in the app.
 */
package com.jalralio.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalralio.sdk.base.PBaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PTools {

    /** The SDK finds its resources by name. */
    public static int getResId(Context context, String type, String name) {
        // getIdentifier returns 0 when the package has no resource of that type and name, and that
        // 0 is handed back unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A dialog of the SDK's style showing that layout. */
    public static PBaseDialog getThisDialog(Context context, String layout, String style) {
        PBaseDialog dialog = new PBaseDialog(context, getResId(context, "style", style));
        dialog.setContentView(getResId(context, "layout", layout));
        // Back presses don't close the dialog; code must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showToast(Context context, String msg) {
        // A null context is skipped silently.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Today, as the key of the day's saved values. */
    public static String getSimpleDateFormat() {
        // A new formatter per call, since SimpleDateFormat isn't thread-safe; the text is eight
        // digits, year then month then day, in the device's time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** The float button's window: small, over the activity, not taking the focus. */
    public static WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application window sits on the activity's own window token.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // The button's window never takes key input, and touches outside it still reach the
        // activity.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // params.x and params.y then count from the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
