/*
 * Mutable pair of a request URL and its string parameters, filled by HQMsgManager and handed to
 * AndroidURLHandler.
 */
package com.alsalin.sdk.utils;

import java.util.Map;

public class URLModel {
	private String url;
	private Map<String,String> param;
	public String getUrl() {
		return url;
	}
	public Map<String, String> getParam() {
		return param;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setParam(Map<String, String> param) {
		this.param = param;
	}
}
