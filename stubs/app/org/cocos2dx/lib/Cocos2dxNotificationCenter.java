package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's notification center (the engine and the game's Lua scripts
 * are not rebuilt here): each message to the game is logged under one tag, so that a run shows
 * what the game received.
 */
public class Cocos2dxNotificationCenter {
	public static final String TAG = "Cocos2dxNotificationCenter";

	public static void sendMsg(String event, String json) {
		Log.i(TAG, event + " " + json);
	}

	public static void send(String name) {
		Log.i(TAG, name);
	}
}
