package org.cocos2dx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for the engine's native helpers (not rebuilt here): the game version is the app's
 * version code, and an OpenUDID is a new random id.
 */
public class PSNative {

	public static String getGameVersion() {
		Context context = Cocos2dxActivity.getContext();
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getOpenUDID() {
		// This returns a new random id on every call, unlike an OpenUDID, which stays the same for
		// a device from call to call.
		return UUID.randomUUID().toString();
	}
}
