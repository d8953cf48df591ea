/*
 * Default channel that completes login and payment locally, making no calls outside the shared SDK
 * singleton, and reports each step to that singleton. initSDK(Activity, SDKConfigData) must run
 * first: it stores the activity, reads config values and the global game ids, registers an
 * activity callback, and moves the state through StateIniting to StateInited. login and pay are
 * gated on that state. login delivers a fixed uid of 123456, and pay reports success whenever
 * params is non-null.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.utils.SDKTools;

public class HQSdk {
	/**
	 * The constants are ordered so that ordinal comparisons act as progress checks: isInited is
	 * true from StateInited onward, and isLogin is true only at StateLogined.
	 */
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}
	private static final String TAG = "HQSDK";
	private static HQSdk instance = null;
	private Activity context = null;
	private SDKState state = SDKState.StateDefault;
	
	private String payCallback;
	private String gameID;
	private String gameKey;
	private String debugMode;
	
	public static HQSdk getInstance(){
		if(instance==null){
			instance = new HQSdk();
		}
		return instance;
	}
	
	/**
	 * default init
	 * @param context
	 */
	private void initSDK(Activity context){
		Log.d("HQSDK","默认渠道初始化开始,gameID=" + gameID);
		state = SDKState.StateIniting;
		SDK.getInstance().onResult(1, "gameID="+gameID + "cheannel=" + SDK.getInstance().getChannelName()
				+ ",默认渠道初始化");
		// The registered adapter only calls through to the base onDestroy, so no channel cleanup
		// runs when the activity is destroyed.
		SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			@Override
			public void onDestroy() {
				super.onDestroy();
			}
		});
		state = SDKState.StateInited;
		Log.d("HQSDK","默认渠道初始化结束");
	}
	
	/**
	 * parse params
	 * @param params
	 */
	private void parseSDKParams(SDKConfigData params){
		payCallback = params.getString("payCallback");
		debugMode = params.getString("debugMode");
		gameID = SDK.getInstance().getGameID();
		gameKey = SDK.getInstance().getGameKey();
	}
	
	/**
	 * exit
	 */
	public void exit(){
		SDK.getInstance().onExitGameCallBack(1, "退出成功");
	}
	
	/**
	 * sdk init
	 * @param context
	 * @param data
	 */
	public void initSDK(Activity context,SDKConfigData data){
		this.context = context;
		parseSDKParams(data);
		initSDK(context);
	}
	
	public boolean isInited(){
		return state.ordinal()>=SDKState.StateInited.ordinal();
	}
	
	public boolean isLogin(){
		return state.ordinal()>=SDKState.StateLogined.ordinal();
	}
	
	/**
	 * default login
	 * @param context
	 */
	public void login(Activity context) {
		SDK.getInstance().onResult(1, "默认渠道请求登录");
		// When init has not happened, login runs the private init, which does not read the config
		// again, and then returns. A second login call is needed to get a login result.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			initSDK(context);
			return;
		}
		if(!SDKTools.isNetworkAvailable(context)){
        	SDK.getInstance().onResult(0, "The network now is unavailable");
        	return;
        }
		// onLoginResult runs while the state is still StateLogin, so isLogin reads false inside
		// that callback; StateLogined is set only after it returns.
		this.state = SDKState.StateLogin;
		// login success
		LoginResult result = new LoginResult();
		result.setChannel(SDK.getInstance().getCurrChannel());
		// The sid joins the channel name and the uid with an underscore, so a channel named X
		// gives X_123456.
		result.setSid(SDK.getInstance().getChannelName() + "_"+"123456");
		result.setUid("123456");
		SDK.getInstance().onLoginResult(result);
		this.state = SDKState.StateLogined;
	}

	/**
	 * default logout
	 */
	public void logout() {
		// Logout drops back to StateInited rather than StateDefault, so a later login skips init.
		state = SDKState.StateInited;
		SDK.getInstance().onLogoutCallBack(1, "注销成功");
	}

	/**
	 * default pay
	 * @param context
	 * @param params
	 */
	public void pay(Activity context,PayParams params) {
		// Checks run in order: not inited reports code 2, not logged in reports code 5, and no
		// network reports code 0. Only after all three pass is payCallBack called.
		if(!isInited()){
			SDK.getInstance().onResult(2, "The sdk is not inited.");
    		return;
    	}else if(!isLogin()){
    		SDK.getInstance().onResult(5, "The sdk is not login.");
    		return;
    	}
    	if(!SDKTools.isNetworkAvailable(context)){
    		SDK.getInstance().onResult(0, "The network now is unavailable");
    		return;
    	}
    	// No order is placed here; a non-null params alone yields code 1, and a null params yields
    	// -1.
    	if(params!=null){
    		SDK.getInstance().payCallBack(1, "支付成功", "");
    	}else{
    		SDK.getInstance().payCallBack(-1, "支付失败", "");
    	}
	}
}
