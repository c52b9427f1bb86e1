/*
 * Demo screen that drives the WXCommPlatform SDK. onCreate initializes the SDK and registers an
 * account listener. OnButtonClick maps each button id to one SDK call: login, init, account
 * switch, logout, payment, share, role data report or exit. Every lifecycle override forwards the
 * matching event to the platform. Results from all the asynchronous listeners go through
 * AlertShow, which logs them and shows the newest one in a single text view, and the activity
 * itself, held in ctx, is the context passed to the platform calls.
 */
package com.wx.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bwzg.awtzf.R;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXLoginVerify;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

	protected static final String TAG = "WXPlay800";
	/**
	 * Set to this activity in onCreate; the anonymous listeners and the lifecycle forwards use it
	 * as the context for the platform.
	 */
	private Activity ctx;
	TextView resultTV = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView adds content, which is why
		// this call precedes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_main);
		ctx = MainActivity.this;
		// Looked up after setContentView so that the platform callbacks registered below have a
		// view to write to.
		resultTV = findViewById(com.jalralio.icon.R.id.result);

		WXCommPlatform.getInstance().onCreate(this, new WXInitListener() {

			@Override
			public void onInitSuccess() {
				AlertShow("初始化成功");
			}

			@Override
			public void onInitFailure(String msg) {
				AlertShow(msg);
			}

		});

		// Registered once in onCreate, so account logout notifications are shown for the whole
		// life of the activity, independent of the logout button.
		WXCommPlatform.getInstance().addAccountListener(new WXAccountListener() {

			@Override
			public void onAccountLogout() {
				AlertShow("悬浮切换账号成功");
			}

		});

	}

	/**
	 * Receives the clicked view and dispatches on its id; ids not listed fall through to the
	 * default case and do nothing.
	 */
	public void OnButtonClick(View v) {
		switch (v.getId()) {
		case com.jalralio.icon.R.id.login:
			AlertShow("点击登录");
			WXCommPlatform.getInstance().login(ctx, new WXLoginListener() {

				@Override
				public void onLoginSuccess(WXUser user) {
					AlertShow("登录成功:@uid:" + user.getUid() + ",@name:" + user.getName() + ",@channelName:"
							+ user.getChannelName() + ",@channelId:" + user.getChannelId()+ ",@data:" + user.getData());
					// Hands the uid, session id and extra data of the logged-in user to
					// WXLoginVerify right after showing them.
					WXLoginVerify.Login_Verification(user.getUid(),user.getSessionId(),user.getData());
				}

				@Override
				public void onLoginFailure(String msg) {
					AlertShow(msg);
				}
			});
			break;
		case com.jalralio.icon.R.id.init:
			AlertShow("点击初始化");
			// Repeats the same initialization as onCreate with a new listener, so initialization
			// can be retried from this button.
			WXCommPlatform.getInstance().onCreate(ctx, new WXInitListener() {

				@Override
				public void onInitSuccess() {
					AlertShow("初始化成功");
				}

				@Override
				public void onInitFailure(String msg) {
					AlertShow(msg);
				}

			});
			break;
		case com.jalralio.icon.R.id.switch_account:
			AlertShow("点击切换账号");
			WXCommPlatform.getInstance().switchAccount(ctx, new WXSwitchListener() {

				@Override
				public void onSwitchSuccess(WXUser user) {
					AlertShow("切换成功:@uid:" + user.getUid() + ",@name:" + user.getName() + ",@channelName:"
							+ user.getChannelName() + ",@channelId:" + user.getChannelId()
					);
				}

				@Override
				public void onSwitchFailure(String msg) {
					AlertShow(msg);
				}
			});
			break;
		case com.jalralio.icon.R.id.logout:
			AlertShow("点击注销");
			WXCommPlatform.getInstance().logout(ctx, new WXLogoutListener() {

				@Override
				public void onLogoutSuccess() {
					AlertShow("账号注销成功");
				}

				@Override
				public void onLogoutFailure(String msg) {
					AlertShow(msg);
				}
			});
			break;
		case com.jalralio.icon.R.id.pay_money:
			AlertShow("点击充值");
			WXPayInfo payInfo = new WXPayInfo();
			payInfo.setRatio(10);// 游戏比例
			// Appending the current time in milliseconds gives each click a distinct order id
			// string.
			payInfo.setOrderId("2019" + System.currentTimeMillis());// 游戏订单号
			payInfo.setRoleId("11865");
			payInfo.setRoleName("[测试]王小明");
			payInfo.setServerId("jltx");
			payInfo.setProductDesc("60元宝");
			payInfo.setProductName("60元宝");
			payInfo.setServerName("一号服务器");
			payInfo.setProductId("com.qtz.game.jltx.60yb");
			payInfo.setGoodsCount(1);// 购买数量
			payInfo.setProductId("1");
			payInfo.setPrice(100);
			// The listener receives the order id in both outcomes, so a result can be matched to
			// the order that was sent.
			WXCommPlatform.getInstance().pay(ctx, payInfo, new WXPayListener() {

				@Override
				public void onPaySuccess(String orderId) {
					AlertShow("支付成:@orderId:" + orderId);

				}

				@Override
				public void onPayFailure(String msg, String orderId) {
					AlertShow(msg + ";@orderId:" + orderId);

				}
			});
			break;
		case com.jalralio.icon.R.id.share:
			AlertShow("点击分享");
			String iconPath =  "/sdcard/icon.png";
			WXCommPlatform.getInstance().share(this, "内容", iconPath, "标题", "http", "http",new WXShareListener() {
				
				@Override
				public void onShareSuccess(String platform) {
					AlertShow("分享成功:@platform:" + platform);
				}
				
				@Override
				public void onShareFailure(String resultMsg, String platform) {
					AlertShow("分享失败:@resultMsg:" + resultMsg + "@resultMsg:" + platform);
				}
			});
			break;
		case com.jalralio.icon.R.id.SubmitUserInfo:
			AlertShow("点击上报");
			SubmitData data = new SubmitData();
			data.setTypeId(1);// 上报类型
			data.setRoleId("40115021002850");// 角色ID
			data.setRoleName("英雄:5b7e888223c7c");// 角色名
			data.setRoleLevel("1");// 角色等级
			data.setZoneId("1502");// 游戏区ID
			data.setZoneName("502区-笑逐颜开");// 游戏区名
			data.setVip("0");// VIP等级
			data.setPartyName("测试帮派"); //帮派名
			data.setCreateRoleTime(System.currentTimeMillis() + ""); // 角色创建时间
			data.setOnLineTime("60"); //在线时间
			// No listener is passed, so nothing reports whether the submission succeeded.
			WXCommPlatform.getInstance().submitRoleData(ctx, data);
			break;
		case com.jalralio.icon.R.id.exit:
			AlertShow("点击退出");
			// The SDK either handles the exit itself (success, after which the activity finishes)
			// or calls onGameExit, where the game shows its own confirmation dialog.
			WXCommPlatform.getInstance().exit(ctx, new WXExitListener() {

				@Override
				public void onExitSuccess() {
					AlertShow("SDK退出成功");
					finish();
				}

				@Override
				public void onExitFailure(String msg) {
					AlertShow(msg);
				}

				@Override
				public void onGameExit() {
					AlertShow("显示游戏退出提示界面");
					showCPExitView();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Logs at error level under the tag Test and replaces the text view's contents, so only the
	 * latest message stays visible; the null check covers calls made while no view was found.
	 */
	public void AlertShow(String content) {
		Log.e("Test", content);
		if (resultTV != null) {
			resultTV.setText(content);
		}
	}

	/**
	 * Each lifecycle override below calls the superclass first and then passes the same event with
	 * ctx to the platform, keeping the SDK in step with the activity.
	 */
	@Override
	public void onStop() {
		super.onStop();
		WXCommPlatform.getInstance().onStop(ctx);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Test", "onDestroy");
		WXCommPlatform.getInstance().onDestroy(ctx);
	}

	@Override
	public void onResume() {
		super.onResume();
		WXCommPlatform.getInstance().onResume(ctx);
	}

	@Override
	public void onPause() {
		super.onPause();
		WXCommPlatform.getInstance().onPause(ctx);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		WXCommPlatform.getInstance().onRestart(ctx);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WXCommPlatform.getInstance().onStart(ctx);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WXCommPlatform.getInstance().onActivityResult(ctx, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WXCommPlatform.getInstance().onConfigurationChanged(ctx, newConfig);
	}

	/**
	 * 横竖屏切换保存数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		WXCommPlatform.getInstance().onSaveInstanceState(ctx, outState);
	}

	/**
	 *
	 * 横竖屏切换数据恢复
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		WXCommPlatform.getInstance().onRestoreInstanceState(ctx, savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		WXCommPlatform.getInstance().onNewIntent(this, intent);
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		WXCommPlatform.getInstance().onRequestPermissionsResult(ctx, requestCode, permissions, grantResults);
	}

	/**
	 * Built and shown each time onGameExit fires; the choice the user makes is reported through
	 * AlertShow.
	 */
	private void showCPExitView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("系统提示");
		builder.setMessage("是否退出游戏？");
		builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AlertShow("游戏退出 finish()");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AlertShow("退出取消 ");
			}
		});
		builder.create().show();
	}

}
