/*
 * Declares loading a plugin for a host Activity from a plugin path, optionally naming the plugin
 * activity to use, and filling in an existing LActivityPlugin.
 */
package com.jaldara.plugin;

import android.app.Activity;

import com.jaldara.plugin.bean.LActivityPlugin;

public interface ILoadPlugin {
	
	/**
	 * 通过pluginPath
	 * @param activity
	 * @param pluginPath
	 * @return
	 */
	public LActivityPlugin loadPlugin(Activity activity, String pluginPath);
	
	public LActivityPlugin loadPlugin(Activity activity, String pluginPath,String pluginActivityName);
	
	public void fillPlugin(LActivityPlugin activityPlugin);
	
}
