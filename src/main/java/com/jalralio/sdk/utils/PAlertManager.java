/*
 * Holds one loading dialog per instance and shows one-button alerts. Both methods return without
 * showing anything for a null or finishing activity, because a dialog can't be added to a window
 * that is going away.
 */
package com.jalralio.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The loading view and the message alerts.
 */
@SuppressWarnings("deprecation")
public class PAlertManager {
    /**
     * Set by showLoadingView and cleared by dissmissLoadingView, so a second dismiss does nothing.
     */
    private ProgressDialog loadingView;

    public interface onClickListener {
        void onClick();
    }

    public void showLoadingView(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingView = new ProgressDialog(activity);
        loadingView.setMessage(msg);
        // Back can't close it; only dissmissLoadingView does.
        loadingView.setCancelable(false);
        loadingView.show();
    }

    public void dissmissLoadingView() {
        if (loadingView != null) {
            loadingView.dismiss();
            // Cleared after dismiss so a repeated call is a no-op.
            loadingView = null;
        }
    }

    /** An alert with one OK button; the listener, when given, runs on OK. */
    public static void showMessageOK(Activity activity, String msg, final onClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so only the OK button closes the alert and the listener runs at most
        // once per alert.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .show();
    }
}
