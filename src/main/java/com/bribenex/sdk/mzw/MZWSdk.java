/*
 * Channel adapter around MzwSdkController that runs init, login, payment and logout and reports
 * each outcome to the shared SDK singleton. initSDK(Activity, SDKConfigData) must run first: it
 * stores the activity, reads the channel keys from the config, registers an activity callback that
 * destroys the controller, and starts controller init. Login has two stages: the controller's
 * login callback returns a token, and getRoleInfo then exchanges it for user info. Only after that
 * exchange is the state set to StateLogined, which pay and userCenter require. The ordinal order
 * of the state enum serves as the progress measure for isInited and isLogin.
 */
package com.bribenex.sdk.mzw;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.mzw.utils.MZWUserInfo;
import com.bribenex.sdk.mzw.utils.MZWUserInfoListener;
import com.bribenex.sdk.mzw.utils.MZWUserInfoTask;
import com.bribenex.sdk.utils.SDKTools;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.service.MzwOrder;

public class MZWSdk {
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}
	private static final String TAG = "MZWSDK";
	private static MZWSdk instance = null;
	private Activity context = null;
	private SDKState state = SDKState.StateDefault;
	
	private String appID;
	private String appKey;
	private String appSecret;
	private String appName;
	private String payCallback;
	private String gameID;
	private String gameKey;
	private String debugMode;
	
	public static MZWSdk getInstance(){
		if(instance==null){
			instance = new MZWSdk();
		}
		return instance;
	}
	
	private void parseSDKParams(SDKConfigData params){
		appID = params.getString("appID");
		appKey = params.getString("appKey");
		appSecret = params.getString("appSecret");
		appName = params.getString("appName");
		payCallback = params.getString("payCallback");
		debugMode = params.getString("debugMode");
		gameID = SDK.getInstance().getGameID();
		gameKey = SDK.getInstance().getGameKey();
	}
	
	public void initSDK(Activity context,SDKConfigData params){
		this.context = context;
		parseSDKParams(params);
		initSDK(context);
	}
	
	private void initSDK(Activity context){
		Log.d(TAG,"mzw渠道初始化开始,appID="+appID+",appKey="+appKey);
		state = SDKState.StateIniting;
		SDK.getInstance().onResult(1, "gameID=" +gameID + ",appID=" +appID + ",appKey=" +appKey + ",mzw渠道初始化");
		SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			@Override
			public void onResume() {
				super.onResume();
			}

			@Override
			public void onPause() {
				super.onPause();
			}

			@Override
			public void onDestroy() {
				MzwSdkController.getInstance().destory();
				super.onDestroy();
			}
		});
		// Only code 1 triggers datasInit; any other code is ignored. The state is set to
		// StateInited below whether or when this callback fires.
		MzwSdkController.getInstance().init(context, MzwSdkController.ORIENTATION_HORIZONTAL, new MzwInitCallback() {
			@Override
			public void onResult(int code, String msg) {
				if (code == 1) {
					SDK.getInstance().datasInit();
				}
			}
		});
		state = SDKState.StateInited;
		Log.d(TAG,"mzw渠道初始化结束");
	}

	public void login(final Activity context) {
		SDK.getInstance().onResult(1, "mzw渠道请求登录");
		// Before init, login only runs the private init, which does not read the config again, and
		// then returns. A second login call is needed to start the controller login.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			initSDK(context);
			return;
		}
		if(!SDKTools.isNetworkAvailable(context)){
        	SDK.getInstance().onResult(0, "The network now is unavailable");
        	return;
        }
    	SDK.getInstance().datasLogin();
		MzwSdkController.getInstance().doLogin(new MzwLoignCallback() {
			@Override
			public void onResult(int code, String data) {
				// Any other code is a failed or cancelled login, reported as a login failure (5).
				if(code==1){
					Log.i(TAG,String.valueOf(data));
					getRoleInfo(String.valueOf(data));
				}else{
					SDK.getInstance().onResult(5, "mzw login failed, code=" + code);
				}
			}
		});

		// StateLogin marks a login in progress. It is set after doLogin returns and stays until
		// getRoleInfo succeeds, so isLogin stays false until then.
		state = SDKState.StateLogin;
	}
    
    /**
     * Exchanges the login token for user info using appKey. A null info is reported as a login
     * failure (5) and leaves the state at StateLogin.
     */
    public void getRoleInfo(final String token){
    	MZWUserInfoTask userInfoTask = MZWUserInfoTask.newInstance();
		// The request uses the activity stored by initSDK, not the one passed to login.
		userInfoTask.doRequest(context, appKey, token, new MZWUserInfoListener() {	
			@Override
			public void onGetUserInfo(MZWUserInfo info) {
				if(info!=null){
					String ucID = info.getUcid();
					LoginResult result = new LoginResult();
					result.setChannel(SDK.getInstance().getCurrChannel());
					// The sid is the channel name, an underscore and the ucid, and the uid is the
					// ucid alone. The raw login token is kept as the access token.
					result.setSid(SDK.getInstance().getChannelName() + "_"+ucID);
					result.setUid(ucID);
					result.setAccessToken(token);
					result.setExpansion("");
					SDK.getInstance().onLoginResult(result);
					SDK.getInstance().datasLoginSuccess();
					// This success path is the only place the state reaches StateLogined.
					MZWSdk.this.state = SDKState.StateLogined;
				}else{
					SDK.getInstance().onResult(5, "mzw user info failed");
				}
			}
		});
    }

	/**
	 * default logout
	 */
	public void logout() {
		// Logout returns to StateInited so that a later login skips init. The state changes before
		// the controller logout and the logout callback run.
		state = SDKState.StateInited;
		MzwSdkController.getInstance().doLogout();
		SDK.getInstance().onLogoutCallBack(1, "注销成功");
	}

	public void exit(){
		SDK.getInstance().onExitGameCallBack(1, "退出成功");
	}
	
	/**
	 * user center
	 */
	public void userCenter(){
		// Only the not-logged-in case has an effect, reporting code 5; when logged in, the method
		// returns without doing anything more.
		if(!isLogin()){
    		SDK.getInstance().onResult(5, "The sdk is not login.");
    		return;
    	}
	}

	public void show(){	
	}
	
	public void hide(){
	}

	public void pay(Activity context,PayParams data) {
		// Checks run in order: not inited reports code 2, not logged in reports code 5, and no
		// network reports code 0.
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
    	SDK.getInstance().datasPay();
    	// PayParams is mapped field by field onto the controller order. data is not null-checked,
    	// so a null PayParams throws NullPointerException here, after datasPay has already run.
    	MzwOrder order = new MzwOrder();
    	order.setProductname(data.getProductName());
    	order.setOrderid(data.getOrderId());
    	order.setProductid(data.getProductId());
    	order.setMoney(data.getPrice());
    	order.setExtern(data.getExtension());
    	
    	MzwSdkController.getInstance().doPay(order, new MzwPayCallback() {
			
			@Override
			public void onResult(int code, MzwOrder data) {
				// Code 1 records pay success and reports 1. Every other code is logged as a cancel
				// and reported as 0. Both results are sent with an empty message and empty extra
				// data.
				if(code==1){
					SDK.getInstance().datasPaySuccess();
					SDK.getInstance().payCallBack(1, "", "");
				}else{
					Log.i(TAG, "pay cancel");
					SDK.getInstance().payCallBack(0, "", "");
				}
			}
		});
    	
	}
	
	public boolean isInited(){
		return state.ordinal()>=SDKState.StateInited.ordinal();
	}
	
	public boolean isLogin(){
		return state.ordinal()>=SDKState.StateLogined.ordinal();
	}
}
