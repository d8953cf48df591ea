/*
 * Supplies the fixed base URL that HQMsgManager appends endpoint names to.
 */
package com.alsalin.sdk.utils;

public class ServerInfo {
	private static String serverUrl = "http://api.gamehub.example/pay/token/";

	public static String getServerInfo() {
		return serverUrl;
	}
}
