/*
 * Shows the order's pay methods in a dialog and routes the choice. The channel pay type goes back
 * to the caller through onChannel; any other type starts the SDK's pay with the order id, product
 * name, price and chosen type, and its result comes back as onSuccess or onFailure. Cancelling the
 * dialog is reported as a failure. The pay listener is set on the SDK's shared instance, so each
 * choice replaces the listener of any earlier one.
 */
package com.wx.pm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalralio.sdk.P8SDK;
import com.jalralio.sdk.callback.PPayListener;
import com.jalralio.sdk.model.PayInfo;
import com.wx.platform.model.PMDetail;

import java.util.List;

/**
 * Offers the pay methods of an order: paytype "6" hands back to the channel, another pays through
 * the SDK's web pay.
 */
public class PMControler {
    private static final String CHANNEL_PAYTYPE = "6";
    private static PMControler instance;

    public static synchronized PMControler getInstance() {
        if (instance == null) {
            instance = new PMControler();
        }
        return instance;
    }

    public void pm(Activity activity, final List<PMDetail> list, final String orderId, final String productName, final String price, final WXListener listener) {
        // Item i in the dialog is list element i, which onClick relies on to map the tapped index
        // back. An empty list shows a dialog with no items, and nothing is reported until it is
        // cancelled.
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PMDetail detail = list.get(which);
                        // Compares as strings, so a pay type of "6" goes to the channel: no SDK
                        // pay starts and the listener hears only onChannel.
                        if (CHANNEL_PAYTYPE.equals(detail.getPaytype())) {
                            listener.onChannel();
                            return;
                        }
                        // Set before pay so this payment's result reaches this listener. On
                        // failure the SDK's message passes through as the reason; on success the
                        // message is dropped.
                        P8SDK.getInstance().setPayListener(new PPayListener() {
                            @Override
                            public void onPaySuccess(String msg, String cpOrderId) {
                                listener.onSuccess();
                            }

                            @Override
                            public void onPayFailure(String msg, String cpOrderId) {
                                listener.onFailure(msg);
                            }
                        });
                        P8SDK.getInstance().pay(new PayInfo(orderId, productName, price, detail.getPaytype()));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without a choice is reported as a failure, so the
                        // caller hears an outcome even when no method was picked.
                        listener.onFailure("取消支付");
                    }
                })
                .show();
    }
}
