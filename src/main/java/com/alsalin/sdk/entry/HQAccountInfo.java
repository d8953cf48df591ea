/*
 * Plain holder for a logged-in user's data, filled by HQAccountInfoTask from the server's login or
 * registration reply.
 */
package com.alsalin.sdk.entry;

/**
 *****************************************************************************
 *
 * 主要功能
 *
 * 登录用户信息，外界可能会需要使用
 *
 *****************************************************************************
 */
public class HQAccountInfo {

	private String token;
	private String openID;
	private String userName;//存放的是账号名
	/**
	 * After login this holds the reply's "hasEmail" text. A registration reply leaves it null.
	 */
	private String bindEmail;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}
}
