package com.alsalin.sdk.utils;

/**
 * 服务名称
 */
public class HQServiceName {
	/**
	 * 注册服务
	 */
	public static final String REGISTER = "account/register";
	/**
	 * 登录服务
	 */
	public static final String LOGIN = "account/login";
	/**
	 * 获取token
	 */
	public static final String GET_TOKEN = "token/getToken";
	
}
