package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

/**
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here): the game's
 * key-value store in the app's SharedPreferences, and the end of the game.
 */
public class Cocos2dxHelper {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static SharedPreferences prefs() {
		return Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringForKey(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public static void setStringForKey(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	/** Ends the game's activity. */
	public static void end() {
		((Activity) Cocos2dxActivity.getContext()).finish();
	}

	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}
}
