/*
 * Hosts the Cocos2d-x game activity and bridges it to the channel SDK. Static methods take JSON
 * strings, parse them into PayParams or PlayerParams, and hand them to FUser or FPay on the UI
 * thread, while the lifecycle callbacks are forwarded to SDK. Startup in onCreate cancels posted
 * notifications, loads or creates a persistent device id, may wipe downloaded res and scripts, and
 * initializes the SDK once per process with an FSDKListener. Every static method dereferences the
 * instance set in onCreate, so none of them may run before onCreate. EV_HQ_INIT is sent only once
 * both sdkInited and luaRequired are true, from whichever of the two is set last.
 */
package com.alsalin.dragonfarmii;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.alsalin.sdk.utils.HQJacksonManager;
import com.alsalin.sdk.utils.HQMsgManager;
import com.alsalin.utils.localnotification.LocalNotificationUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;
import org.cocos2dx.utils.PSNative;

public class DragonFarm extends Cocos2dxActivity {
	private static final String TAG = "DragonFarm";
	private static final String UUID_KEY = "dragon_uuid";
	/**
	 * Assigned in onCreate; every static bridge method dereferences it, so a call made before
	 * onCreate throws NullPointerException.
	 */
	public static DragonFarm instance = null;
	public static String app_name;
	/**
	 * Read from or stored under UUID_KEY, and sent to the game in the EV_HQ_INIT payload.
	 */
	public static String deviceID;
	private static NotificationManager nm;
	/**
	 * Set by onCreate and by FSDKListener.onResult on code 1000; it is one half of the condition
	 * checkInit waits for.
	 */
	public static Boolean sdkInited = false;
	/**
	 * Set only by hqInit; it is the other half of checkInit's condition.
	 */
	private static Boolean luaRequired = false;
	
	/**
	 * Static, so the SDK gets a listener and is initialized only once per process, even when the
	 * activity is recreated.
	 */
	private static FSDKListener fsdkListener = null;
	public static final String EV_HQ_INIT = "EV_HQ_INIT";
	public static final String EV_HQ_LOGIN = "EV_HQ_LOGIN";
	public static final String EV_HQ_PAY = "EV_HQ_PAY";

	static {
		// Loads the native game library when the class is first initialized, before any instance
		// exists.
		System.loadLibrary("game");
	}

	public static void antiAddictionQuery() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FUser.getInstance().doSdkAntiAddictionQuery();
			}
		});
	}

	/**
	 * Compares the app's game version with the stored cur_generation value and wipes downloaded
	 * content when the app is newer. If the key is unset, the default is the current version, so
	 * nothing is cleaned. For example, gen "5" with stored "4" cleans, while "5" with "5" does
	 * not. Both values must parse as integers, or valueOf throws NumberFormatException.
	 */
	private void checkGenerationAndCleanOld() {
		String gen = PSNative.getGameVersion();
		String cur_gen = Cocos2dxHelper.getStringForKey("cur_generation", gen);
		if (Integer.valueOf(gen) > Integer.valueOf(cur_gen)) {
			cleanWritablePath(this.getContext().getFilesDir().getAbsolutePath()); 
		}
	}
	/**
	 * Sends the device id, the model and the channel only when both flags are set. Because
	 * onCreate and hqInit each call this method, the event goes out from whichever of them runs
	 * second, and again on any later call.
	 */
	public static void checkInit() {
		Log.i(TAG, "checkInit");
		if (sdkInited && luaRequired) {
			Log.i(TAG, "send EV_HQ_INIT");
			Cocos2dxNotificationCenter.sendMsg(EV_HQ_INIT, "{\"deviceId\":\"" + deviceID + "\",\"deviceInfo\":\"" + Build.MODEL + "\",\"channel\":\"" + SDK.getInstance().getCurrChannel() + "\"}");
		}
	}
	/**
	 * Recursively deletes the files under dir. Subdirectories are only emptied and stay in place.
	 * A missing path or a plain file is ignored.
	 */
	private void cleanDir(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				cleanDir(file);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * Touches only res, scripts and local_list.json under the app files directory; any other files
	 * there are kept.
	 */
	private void cleanWritablePath(String basePath) {
		cleanDir(new File(basePath + "/res/"));
		cleanDir(new File(basePath + "/scripts/"));
		deleteFile(new File(basePath + "/local_list.json"));
	}

	/**
	 * Parsing and the SDK call both run on the UI thread. A null parse result from bad JSON is
	 * skipped silently.
	 */
	public static void createPlayer(final String jsonStr) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlayerParams info = playerParamsFromJson(jsonStr);
				if(null != info){
			    	FUser.getInstance().createPlayer(info);
				}
			}
		});
	}

	private void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		file.delete();
	}

	/**
	 * Ends the Cocos2d-x engine and then kills the process, so nothing after this call runs.
	 */
	public static void exit() {
		Cocos2dxHelper.end();
		Cocos2dxHelper.terminateProcess();
	}

	public static String getApplicationName() {
		// Resolves the label resource id from the manifest's application info to its string.
		int stringId = instance.getApplicationContext().getApplicationInfo().labelRes;
		return instance.getApplicationContext().getString(stringId);
	}

	public static void hideHotPoint() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FUser.getInstance().hide();
			}
		});

	}
	/**
	 * Marks the game side as ready and tries to send EV_HQ_INIT.
	 */
	public static void hqInit() {
		Log.i(TAG, "hqInit");
		luaRequired = true;
		checkInit();
	}
	
	public static void logForLua(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void login() {
		Log.i(TAG, "login");
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FUser.getInstance().login();
			}
		});
	}

	public static void logout() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FUser.getInstance().logout();
			}
		});
	}

	public static void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent i1 = new Intent(Intent.ACTION_VIEW, uri);
		instance.startActivity(i1);
	}

	/**
	 * On the UI thread, records the order with HQMsgManager before opening the SDK payment.
	 * Invalid JSON yields null, and then no payment is started.
	 */
	public static void pay(final String payParamsJson) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayParams payParams = payParamsFromJson(payParamsJson);
				if (payParams != null) {
					HQMsgManager.getInstance().payData(payParams);
					FPay.getInstance().pay(payParams);
				}
			}
		});
	}

	/**
	 * Decodes the JSON object as a string map and copies each known key into PayParams; keys that
	 * are absent become null. price, buyNum and roleLevel go through Integer.valueOf, so they must
	 * be numeric strings; for example, "price":"600" sets 600. On a JSON parse or IO error, the
	 * stack trace is printed and null is returned.
	 */
	@SuppressWarnings("unchecked")
	private static PayParams payParamsFromJson(String payParamsJson) {
		PayParams payParams = null;
		try {
			Map<String, String> info = (Map<String, String>) HQJacksonManager
					.getInstance().jsonDecodeObject(payParamsJson);
			payParams = new PayParams();
			payParams.setProductId(info.get("productId"));
			payParams.setProductName(info.get("productName"));
			payParams.setPrice(Integer.valueOf(info.get("price")));
			payParams.setBuyNum(Integer.valueOf(info.get("buyNum")));
			payParams.setServerId(info.get("serverId"));
			payParams.setServerName(info.get("serverName"));
			payParams.setRoleId(info.get("roleId"));
			payParams.setRoleLevel(Integer.valueOf(info.get("roleLevel")));
			payParams.setRoleName(info.get("roleName"));
			payParams.setDeviceId(info.get("deviceId"));
			payParams.setDeviceInfo(info.get("deviceInfo"));
			payParams.setPayWay(info.get("payWay"));
			payParams.setOrderId(info.get("orderId"));
			payParams.setExchangeRate(info.get("exchangeRate"));
			payParams.setChannel(info.get("channel"));
			payParams.setPartyName(info.get("partyName"));
			payParams.setExtension(info.get("extension"));

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return payParams;
	}
	/**
	 * Uses the same mapping as payParamsFromJson, but for player fields; roleLevel is the only
	 * numeric key, and a parse failure returns null.
	 */
	@SuppressWarnings("unchecked")
	private static PlayerParams playerParamsFromJson(String playParamsJson) {
		PlayerParams playerParams = null;
		try {
			Map<String, String> info = (Map<String, String>) HQJacksonManager
					.getInstance().jsonDecodeObject(playParamsJson);
			playerParams = new PlayerParams();
			playerParams.setServerId(info.get("serverId"));
			playerParams.setServerName(info.get("serverName"));
			playerParams.setRoleId(info.get("roleId"));
			playerParams.setRoleName(info.get("roleName"));
			playerParams.setRoleLevel(Integer.valueOf(info.get("roleLevel")));
			playerParams.setDeviceId(info.get("deviceId"));
			playerParams.setDeviceInfo(info.get("deviceInfo"));
			playerParams.setChannel(info.get("channel"));
			playerParams.setPartyName(info.get("partyName"));

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return playerParams;
	}

	/**
	 * Broadcasts a bare notification name with no payload.
	 */
	public static void postNotification(final String noti) {
		Cocos2dxNotificationCenter.send(noti);
	}

	public static void showHotPoint() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FUser.getInstance().show();
			}
		});
	}
	
	public static void showToast(final String message) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance.getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void upgrade(final String jsonStr) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlayerParams info = playerParamsFromJson(jsonStr);
				if(null != info){
					FUser.getInstance().upgrade(info);
				}
			}
		});
	}
	public static void uploadRoleInfo(final String jsonStr) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlayerParams info = playerParamsFromJson(jsonStr);
				if(null != info){
					FUser.getInstance().upLoadRoleInfo(info);
				}
			}
		});
	}

	/**
	 * Lets the SDK receive the results of activities it launched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters here: instance must be assigned before getApplicationName and the SDK init,
	 * and sdkInited is set only after init so that checkInit sees an initialized SDK.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Context context = this.getContext();
		nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notifications the app has already posted, each time the activity is created.
		nm.cancelAll();
		app_name = getApplicationName();
		deviceID = Cocos2dxHelper.getStringForKey(UUID_KEY, null);
		// On first launch, or when the stored value is empty, generates an OpenUDID and saves it
		// so that later launches reuse the same id.
		if (deviceID == null || deviceID.isEmpty()) {
			deviceID = PSNative.getOpenUDID();
			Cocos2dxHelper.setStringForKey(UUID_KEY, deviceID);
		}
		LocalNotificationUtils.init(context);
		checkGenerationAndCleanOld();
		if (fsdkListener == null) {
			Log.i(TAG, "sdk init begin");
			fsdkListener = new FSDKListener();
			fsdkListener.init(instance);
			SDK.getInstance().setSDKListener(fsdkListener);
			SDK.getInstance().init(instance);
			Log.i(TAG, "sdk init end");
		}
		
		Log.d(TAG, "channel: " + SDK.getInstance().getCurrChannel() + ", name: " + SDK.getInstance().getChannelName());
		sdkInited = true;
		checkInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDK.getInstance().onDestroy();
		Log.d(TAG, "onDestroy");
	}

	/**
	 * The back key is always consumed. The listed channels hand off to the SDK exit flow, and all
	 * others get a confirmation dialog whose positive button ends the process and whose negative
	 * button only closes it. Other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String channel = SDK.getInstance().getCurrChannel();
			// these channels show their own exit dialog
			if (channel != null && (channel.equals("1030") || channel.equals("1024") || channel.equals("1004")
				  || channel.equals("1015") || channel.equals("1018") || channel.equals("1020")
				  || channel.equals("1006") || channel.equals("1001") || channel.equals("1017") || channel.equals("1008")
					)) {
				FUser.getInstance().exit();
				return true;
			}
			// Builds and shows the dialog on the UI thread.
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Cocos2dxActivity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(getContext())
									.setTitle(R.string.notice)
									.setMessage(R.string.quit_confirm)
									.setPositiveButton(R.string.quit,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													DragonFarm.exit();
												}
											}).setNegativeButton(R.string.nonono, null).create()
									.show();
						}
					});
				}
			});
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		SDK.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports window focus as gained on every resume, before the SDK is resumed.
		this.onWindowFocusChanged(true);
		SDK.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDK.getInstance().onStop();
	}
}
