/*
 * IUser adapter that forwards login, user center, logout, exit, show and hide to the MZWSdk
 * singleton. The anti-addiction query and the player-data methods do nothing.
 */
package com.bribenex.sdk.mzw;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class MZWUser implements IUser {
	private static final String TAG = "YouYouSDK";
	private Activity context;
	
	public MZWUser(Activity activity){
		this.context = activity;
		// Building the adapter runs MZWSdk init with the shared SDK params. This starts the
		// controller init and sets StateInited before any login call.
		MZWSdk.getInstance().initSDK(context, SDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		Log.d(TAG, "调用MIUser.login开始");
        MZWSdk.getInstance().login(context);
        Log.d(TAG, "调用MIUser.login结束");
	}

	@Override
	public void userCenter() {
		MZWSdk.getInstance().userCenter();
	}

	@Override
	public void logout() {
		MZWSdk.getInstance().logout();
	}

	@Override
	public void exit() {
		MZWSdk.getInstance().exit();
	}

	@Override
	public void doSdkAntiAddictionQuery() {
	}

	@Override
	public void hide() {
		MZWSdk.getInstance().hide();
	}

	@Override
	public void show() {
		MZWSdk.getInstance().show();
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
