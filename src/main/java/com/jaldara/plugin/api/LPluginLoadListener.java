/*
 * Callback with three no-argument hooks for the start, progress and end of a plugin load.
 */
package com.jaldara.plugin.api;

public interface LPluginLoadListener {
	
	public void onLoadStart();
	
	public void onLoading();
	
	public void onLoadFinish();
	
}
