package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): an Activity that
 * keeps the running game's activity for the engine's static helpers.
 */
public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This only records the activity. The engine's onCreate also builds its GL view and native
		// renderer, which never happens here.
		sContext = this;
	}
}
