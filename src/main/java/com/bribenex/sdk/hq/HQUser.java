/*
 * IUser adapter that delegates login, logout and exit to the HQSdk singleton and leaves the other
 * IUser methods empty.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class HQUser implements IUser {
	private static final String TAG = "HQSDK";
	private Activity context;
	
	public HQUser(Activity activity){
		this.context = activity;
		// Building the adapter initializes HQSdk at once with the shared SDK params, so HQSdk is
		// already in StateInited before the first login.
		HQSdk.getInstance().initSDK(context, SDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		Log.d(TAG, "调用MIUser.login开始");
        HQSdk.getInstance().login(context);
        Log.d(TAG, "调用MIUser.login结束");
	}

	@Override
	public void userCenter() {
	}

	@Override
	public void logout() {
		HQSdk.getInstance().logout();
	}

	@Override
	public void exit() {
		HQSdk.getInstance().exit();
	}

	@Override
	public void doSdkAntiAddictionQuery() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	@Override
	public void upgrade(PlayerParams data) {
	}

	@Override
	public void createPlayer(PlayerParams data) {
		
	}

    @Override
    public void upLoadRoleInfo(PlayerParams data) {
    }

}
