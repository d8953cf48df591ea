/*
 * Wraps bindService and unbindService on the given activity for plugin services.
 */
package com.jaldara.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds and unbinds a plugin's service for an activity.
 */
public class LPluginOpener {

	public static boolean bindService(Activity activity, Intent intent,
			ServiceConnection connection) {
		// BIND_AUTO_CREATE starts the service if it is not running; the result is false when no
		// service matches the Intent.
		return activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public static void unBindService(Activity activity, ServiceConnection connection) {
		activity.unbindService(connection);
	}
}
