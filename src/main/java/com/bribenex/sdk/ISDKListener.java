/*
 * Carries the channel SDK's outcomes to the game; SDK calls these directly, so a listener must be
 * set through setSDKListener before any component reports.
 */
package com.bribenex.sdk;

import java.util.Map;

/**
 * Receives what the channel SDK reports: results, login, logout, exit, pay and the data reports.
 */
public interface ISDKListener {
	void onResult(int code, String msg);

	void onLoginResult(LoginResult result);

	void initCallBack(int status, String msg);

	void logoutCallBack(int status, String msg);

	void exitGameCallBack(int status, String msg);

	void antiAddictionCallBack(int status, String msg);

	void payCallBack(int status, String msg, String data);

	void payDatas(Map<String, String> datas);
}
