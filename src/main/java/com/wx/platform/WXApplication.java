/*
 * Application subclass that, on attach, caches configuration through WXControlCenter and then
 * reflectively creates the channel-specific IApplication named by CLASS_NAME. It forwards
 * attachBaseContext, onCreate and configuration changes to that plugin. Because the plugin is
 * built in attachBaseContext, the later callbacks rely on attach having run first. When the class
 * cannot be loaded, only the superclass calls happen.
 */
package com.wx.platform;

import android.content.Context;
import android.content.res.Configuration;

import com.wx.common.tools.LogTools;
import com.wx.platform.abs.IApplication;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.control.WXInterface;

/**
 * 多渠道Application
 */
public class WXApplication extends WXProxyApplication {
	private static final String TAG = "WXApplication";
	private static final String CLASS_NAME="com.wx.channel.ChannelApplication";

	private IApplication iApplication;
	@Override
	public void onCreate() {
		super.onCreate();
		if(iApplication!=null) {
			LogTools.e(TAG, "onCreate");
			iApplication.onCreate(this);
			// WXInterface learns about application creation only when the plugin was loaded.
			WXInterface.getInstance().applicationCreate(this);
		}
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//缓存配置信息
		initConfig(base);
		// A null result, from a missing or non-instantiable class, makes every later forwarding
		// step skip.
		this.iApplication = initApplicationPlugin();
		if (iApplication != null) {
			LogTools.e(TAG, "attachBaseContext");
			iApplication.attachBaseContext(base);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(iApplication!=null) {
			LogTools.e(TAG, "onConfigurationChanged");
			iApplication.onConfigurationChanged(newConfig);
		}
	}
		
	private IApplication initApplicationPlugin() {
		try {
			return (IApplication)Class.forName(CLASS_NAME).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 缓存配置信息
	 * @param context
	 */
	private void initConfig(Context context) {
		WXControlCenter.getInstance().initConfig(context);
	}

}
