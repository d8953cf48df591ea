/*
 * Holds the game's app ID on the platform, set and read through a plain getter and setter pair.
 */
package com.alsalin.sdk.entry;

/**
 *****************************************************************************
 *
 * 主要功能
 *
 * 游戏在平台的应用信息
 *
 *****************************************************************************
 */
public class HQAppInfo {

	private String appID;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}
}
