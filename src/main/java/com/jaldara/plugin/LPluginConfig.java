/*
 * Holds the key strings for a plugin's activity name, dex path and index, with default values for
 * the name and path, plus two static flags that any code in the process can change at run time.
 */
package com.jaldara.plugin;

public class LPluginConfig {
	
	public final static String KEY_PLUGIN_ACT_NAME = "plugin_act_name";
	
	public final static String KEY_PLUGIN_DEX_PATH = "plugin_dex_path";
	
	public final static String KEY_PLUGIN_INDEX = "activity_index";
	
	public static boolean usePluginTitle = true;

	public static boolean FLAG_NEW_SERVICE = false;
	
	public final static String DEF_PLUGIN_CLASS_NAME = "no_activity_proxy_now";
	
	public final static String DEF_PLUGIN_DEX_PATH = "no_dex_path";
}
