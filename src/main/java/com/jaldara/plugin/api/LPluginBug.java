/*
 * Plain data holder for one plugin error: process id, throwable, failing plugin, time and thread.
 */
package com.jaldara.plugin.api;

import com.jaldara.plugin.bean.LActivityPlugin;

public class LPluginBug {
	
	public int  processId;       
	public Throwable error;       
	public LActivityPlugin errorPlugin; 
	public long errorTime;   
	public Thread errorThread;  
}
