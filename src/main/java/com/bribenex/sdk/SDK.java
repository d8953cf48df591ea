/*
 * Holds the single SDK state: the game activity, the config read from sdk_config.properties, the
 * game's listener and an optional lifecycle adapter. init must run first, since the config getters
 * and ComponentFactory read what it stores. Components then report through the forwarding methods,
 * which call the listener directly, and the datas methods send step reports. The activity's
 * lifecycle calls pass on to the adapter only when one is set.
 */
package com.bribenex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.ChannelUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Entry of the channel SDK. init reads the SDK config from the app's assets, then the channel's
 * components report back through the ISDKListener.
 */
public class SDK {
	private static final String TAG = "SDK";
	private static final String CONFIG_FILE = "sdk_config.properties";
	private static SDK instance;
	private Activity context;
	private SDKConfigData sdkParams;
	private ISDKListener listener;
	private ActivityCallbackAdapter activityCallback;

	public static SDK getInstance() {
		if (instance == null) {
			instance = new SDK();
		}
		return instance;
	}

	public void init(Activity context) {
		this.context = context;
		Properties configs = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			// A UTF-8 reader is used because Properties.load on a raw stream reads ISO-8859-1,
			// which would garble non-Latin values.
			configs.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// A missing or unreadable config is only logged; the empty Properties then make every
			// key read as null, so ComponentFactory builds no component.
			Log.e(TAG, "no sdk config " + CONFIG_FILE, e);
		}
		// context and sdkParams are set before the components' init because
		// ComponentFactory.initComponent reads both.
		sdkParams = new SDKConfigData(configs);
		FUser.getInstance().init();
		FPay.getInstance().init();
	}

	public Activity getContext() {
		return context;
	}

	public void setSDKListener(ISDKListener listener) {
		this.listener = listener;
	}

	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	/**
	 * Needs init to have run; until then sdkParams is null.
	 */
	public String getCurrChannel() {
		return sdkParams.getString("channel");
	}

	public String getChannelName() {
		return ChannelUtils.getInstance().getChannel(getCurrChannel());
	}

	public String getGameID() {
		return sdkParams.getString("gameID");
	}

	public String getGameKey() {
		return sdkParams.getString("gameKey");
	}

	/**
	 * These forwarders have no null check, so setSDKListener must come before any component
	 * reports.
	 */
	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginResult(LoginResult result) {
		listener.onLoginResult(result);
	}

	public void onLogoutCallBack(int status, String msg) {
		listener.logoutCallBack(status, msg);
	}

	public void onExitGameCallBack(int status, String msg) {
		listener.exitGameCallBack(status, msg);
	}

	public void payCallBack(int status, String msg, String data) {
		listener.payCallBack(status, msg, data);
	}

	public void datasInit() {
		datas("init");
	}

	public void datasLogin() {
		datas("login");
	}

	public void datasLoginSuccess() {
		datas("loginSuccess");
	}

	public void datasPay() {
		datas("pay");
	}

	public void datasPaySuccess() {
		datas("paySuccess");
	}

	/**
	 * Each report is a fresh map of the step and the configured channel; e.g. datasPay with
	 * channel=1021 sends {step=pay, channel=1021}.
	 */
	private void datas(String step) {
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("step", step);
		datas.put("channel", getCurrChannel());
		listener.payDatas(datas);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without an adapter the lifecycle event is dropped; the same check guards each forwarder
		// below.
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}
}
