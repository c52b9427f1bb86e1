/*
 * HTTP callback base that shows a loading view between onRequestBefore and onComplete and reports
 * server failures and network errors to the user. Subclasses only handle the successful result.
 */
package com.jalralio.sdk.callback;

import android.widget.Toast;

import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.model.HttpStatus;
import com.jalralio.sdk.utils.LogUtils;
import com.jalralio.sdk.utils.PAlertManager;
import com.jalralio.sdk.utils.PTools;
import okhttp3.Request;

public abstract class PCallBack<T> extends PHttpCallback<T> {
	private static final String TAG = "PCallBack";
	private PAlertManager pAlertManager = null;

	protected static final int SESSION_TIMEOUT = 1110;

	@Override
	public void onRequestBefore() {
		// A new manager is created per request, and onComplete dismisses and nulls it, so an extra
		// onComplete does nothing.
		pAlertManager = new PAlertManager();
		pAlertManager.showLoadingView(PSDKHelper.getActivity(), "加载中..");

	}

	@Override
	public void onComplete() {
		if (pAlertManager != null) {
			pAlertManager.dissmissLoadingView();
			pAlertManager = null;
		}
	}

	@Override
	public void onFailure(HttpStatus<T> data) {


		if (data != null) {
			try {
				String msg = data.getData().getMsg();
				boolean longmsg = data.getData().getLongmsg();

				int errorcode = data.getData().getErrorcode();
				LogUtils.e(TAG, "errorcode:" + errorcode + ";msg:" + msg);
				// For example, errorcode 4001 gives an OK dialog, and 1001 with longmsg false
				// gives a short toast.
				if (longmsg || errorcode >= 4000) {
					PAlertManager.showMessageOK(PSDKHelper.getActivity(), msg, null);
				} else {
					Toast.makeText(PSDKHelper.getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A failure with no usable data, such as getData returning null, ends here and
				// shows nothing.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError(Request request, Exception e) {

		if (e != null) {
			LogUtils.d(TAG, e.getMessage() + "当前网络异常,请检查网络设置");
		}
		// The toast is shown even when e is null.
		PTools.showToast(PSDKHelper.getActivity(), "当前网络异常,请检查网络设置");
	}
}
