/*
 * A singleton facade for the game: every call is forwarded to the shared PSDKHelper instance,
 * which holds the listeners set here and later reads them back, as the payment page does. The
 * expected order is to register listeners, call initSDK with the host activity, then use login,
 * pay and the other calls. The activity's permission, activity-result, resume, pause and destroy
 * callbacks are forwarded through the matching methods. onDestroy also clears the singleton, so
 * the next getInstance builds a fresh facade.
 */
package com.jalralio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalralio.sdk.callback.PAuthenticationCallListener;
import com.jalralio.sdk.callback.PBindCallListener;
import com.jalralio.sdk.callback.PCreateUserListener;
import com.jalralio.sdk.callback.PInitListener;
import com.jalralio.sdk.callback.PLoginListener;
import com.jalralio.sdk.callback.PLogoutListener;
import com.jalralio.sdk.callback.PPayListener;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;

/**
 *
 * 主类入口
 */
public class P8SDK{
	/**
	 * Created lazily by getInstance and reset to null by onDestroy.
	 */
	private static P8SDK instance = null;
	private P8SDK(){}
	/**
	 * Double-checked creation. The outer check avoids taking the lock once an instance exists. The
	 * inner check stops two threads that both saw null from each building their own instance.
	 */
	public static P8SDK getInstance(){
		if(instance == null){
			//添加一个同步锁
			synchronized (P8SDK.class) {
				if(instance == null){
					instance = new P8SDK();
				}
			}
		}
		return instance;
	}

	/**
	 * 主动设置初始化回调接口
	 */
	public void setInitListener(PInitListener initListener){
		PSDKHelper.getInstance().setInitListener(initListener);
	}
	/**
	 * 主动设置登录回调接口
	 */
	public void setLoginListener(PLoginListener loginListener){
		PSDKHelper.getInstance().setLoginListener(loginListener);
	}
	/**
	 * 主动设置注销回调接口
	 */
	public void setLogoutListener(PLogoutListener logoutListener){
		PSDKHelper.getInstance().setLogoutListener(logoutListener);
	}
	/**
	 * 主动设置支付回调接口
	 */
	public void setPayListener(PPayListener payListener){
		PSDKHelper.getInstance().setPayListener(payListener);
	}

	/**
	 * 主动设置创建角色回调接口
	 */
	public void setCreateUserListener(PCreateUserListener createUserListener){
		PSDKHelper.getInstance().setCreateUserListener(createUserListener);
	}

	/**
	 * sdk初始化
	 */
	public void initSDK(Activity activity, InitInfo initInfo){
		PSDKHelper.getInstance().initSDK(activity, initInfo);
	}

	/**
	 * 手动登录/注册
	 */
	public void login(){
		PSDKHelper.getInstance().login();
	}

	/**
	 * 自动登录
	 */
	public void autoLogin(){
		// The automatic path calls PSDKHelper.officialLogin, not the manual login used above.
		PSDKHelper.getInstance().officialLogin();
	}

	/**
	 * 支付接口
	 */
	public void pay(PayInfo payInfo){
		PSDKHelper.getInstance().pay(payInfo);
	}

	/**
	 * 退出游戏接口
	 */
	public void exit(){
		PSDKHelper.getInstance().exit();
	}

	/**
	 * 退出账号（注销）接口
	 */
	public void logout(){
		// After forwarding, success is reported straight to the stored logout listener, whatever
		// PSDKHelper.logout did. If no listener is set, no callback is made.
		PSDKHelper.getInstance().logout();
		/**退出（注销）回调*/
		PLogoutListener pLogoutListener = PSDKHelper.getLogoutListener();
		if(pLogoutListener != null){
			pLogoutListener.onLogoutSuccess("注销成功");
		}
	}

	/**
	 * 显示浮窗
	 */
	public void showFloatTool(){
		PSDKHelper.getInstance().showFloatTool();
	}

	/**
	 * 关闭浮窗
	 */
	public void closeFloatTool(){
		PSDKHelper.getInstance().closeFloatTool();
	}

	/**
	 * 绑定手机号码
	 */
	public void bindingMobile(PBindCallListener pBindCallListener){
		PSDKHelper.getInstance().bindingMobile(pBindCallListener);
	}

	/**
	 * 游戏实名认证
	 */
	public void authenticate(PAuthenticationCallListener pAuthenticationCallListener){
		// The first two arguments to certification are always passed as empty strings; only the
		// listener comes from the caller.
		PSDKHelper.getInstance().certification("","", pAuthenticationCallListener);
	}

	/**
	 * 跳转 H5 页面
	 */
	public void loadUrl(String url){
		PSDKHelper.getInstance().loadUrl(url);
	}

	/**
	 *权限回调
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The host activity must call this from its own override, because this class receives no
		// Android callbacks by itself.
		PSDKHelper.getInstance().onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
	}

	/**
	 * onActivityResult
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		PSDKHelper.getInstance().onActivityResult(activity,requestCode,resultCode,data);
	}

	/**
	 * onResume
	 */
	public void onResume() {
		PSDKHelper.getInstance().onResume();
	}
	/**
	 * onPause
	 */
	public void onPause() {
		PSDKHelper.getInstance().onPause();
	}

	/**
	 * onDestroy
	 */
	public void onDestroy(){
		PSDKHelper.getInstance().onDestroy();
		// Only the facade reference is dropped. The listeners are stored in PSDKHelper, so whether
		// they survive depends on what PSDKHelper.onDestroy does.
		instance = null;
	}

	/**
	 * 创建角色接口
	 */
	public void createUser(String uid, String name){
		PSDKHelper.getInstance().createUser(uid, name);
	}

	/**
	 * 获取防沉迷接口
	 */
	public void getInfant(String sessionid, String account){
		PSDKHelper.getInstance().getInfant(sessionid, account);
	}
}
