/*
 * Receives the channel SDK callbacks and relays them to the game as Cocos2dxNotificationCenter
 * messages and to HQMsgManager. Login takes two steps: onLoginResult asks HQMsgManager for a token
 * and passes this listener along, and onLoginCallBack packs sid, channel, expansion and token into
 * EV_HQ_LOGIN. The activity stored by init is held statically and used by the dialog and exit
 * callbacks, so init must run first, as DragonFarm.onCreate ensures.
 */
package com.alsalin.dragonfarmii;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.SDK;
import com.alsalin.sdk.utils.HQMsgManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxNotificationCenter;

public class FSDKListener implements ISDKListener {
	private static final String TAG = "FSDKListener";
	private static Activity context = null;
	
	@Override
	public void antiAddictionCallBack(int status, String msg) {
		Log.d(TAG, "antiAddiction;" + "status=" + status + ";msg=" + msg);
		Dialog dialog = new Dialog(context);
		dialog.setTitle("Status=" + status + ";Message=" + msg);
		dialog.setContentView(new TextView (dialog.getContext()));
		dialog.show();
	}

	@Override
	public void exitGameCallBack(int status, String msg) {
		Log.d(TAG, "exitGeme;" + "status=" + status + ";msg=" + msg);
		// Only status 1 closes the activity and ends the process; any other status is just logged.
		if (1 == status) {
			context.finish();
			DragonFarm.exit();
		}
	}

	public void init(Activity context) {
		FSDKListener.context = context;
	}

	@Override
	public void initCallBack(int status, String msg) {
	}

	/**
	 * Every logout, whatever its status, asks the game to restart through APP_RESTART.
	 */
	@Override
	public void logoutCallBack(int status, String msg) {
		Cocos2dxNotificationCenter.send("APP_RESTART");
	}

	/**
	 * The map for HQMsgManager also carries gameID, which the EV_HQ_LOGIN message leaves out; the
	 * sid reaches the game as openid.
	 */
	public void onLoginCallBack(LoginResult result, String accessToken) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("sid", result.getSid());
		info.put("channel", result.getChannel());
		info.put("expansion", result.getExpansion());
		info.put("accessToken", accessToken);
		info.put("gameID", SDK.getInstance().getGameID());

		Log.i(TAG, "onLoginCallBack");
		Log.i(TAG, "getSid=" + result.getSid());
		Log.i(TAG, "getChannel=" + result.getChannel());
		Log.i(TAG, "getExpansion=" + result.getExpansion());
		Log.i(TAG, "getGameID=" + SDK.getInstance().getGameID());

		HQMsgManager.getInstance().loginData(info);
		Cocos2dxNotificationCenter.sendMsg(DragonFarm.EV_HQ_LOGIN, "{\"openid\":\"" + result.getSid() + "\",\"channel\":\"" + result.getChannel() + "\",\"expansion\":\"" + result.getExpansion() + "\",\"token\":\"" + accessToken + "\"}");
	}

	@Override
	public void onLoginResult(LoginResult result) {
		Log.i(TAG, "onLoginResult");
		if (result != null) {
			Log.i(TAG, result.toString());
			HQMsgManager.getInstance()
					.getToken(result, result.getSid(), this);
		}
	}

	@Override
	public void onResult(int code, String msg) {
		// Code 1000 marks SDK init as done, which completes one half of DragonFarm.checkInit's
		// condition. Every code, success or not, is still forwarded to HQMsgManager.
		if (code == 1000) {
			Log.d(TAG, "init success");
			DragonFarm.sdkInited = true;
			DragonFarm.checkInit();
		}
		Log.d(TAG, "code=" + code + ";msg=" + msg);
		Map<String, String> info = new HashMap<String, String>();
		info.put("code", "" + code);
		info.put("msg", msg);
		HQMsgManager.getInstance().onDatas(code, info);

	}

	@Override
	public void payCallBack(int status, String msg, String data) {
		Log.i(TAG, "payCallBack");
		Log.i(TAG, "code=" + status + ";msg=" + msg);
		Cocos2dxNotificationCenter.sendMsg(DragonFarm.EV_HQ_PAY, "{\"status\":\"" + status + "\",\"msg\":\"" + msg + "\"}");
		Map<String, String> info = new HashMap<String, String>();
		info.put("status", "" + status);
		info.put("msg", msg);
		info.put("data", data);
		HQMsgManager.getInstance().payCallBack(info);
	}

	@Override
	public void payDatas(Map<String, String> datas) {
		HQMsgManager.getInstance().payDatas(datas);
	}
}
