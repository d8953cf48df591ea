package com.alsalin.sdk.utils;

/**
 * 返回码
 */
public class HQSDKCode {
	/**
	 * 网络异常
	 */
	public static final int CODE_NO_NETWORK = 0;
	/**
	 * 操作成功
	 */
	public static final int CODE_SUCCESS = 1;
	/**
	 * 初始化失败
	 */
	public static final int CODE_INIT_FAIL = 2;
	/**
	 * sdk未初始化
	 */
	public static final int CODE_UNINIT = 3;
	/**
	 * 登录成功
	 */
	public static final int CODE_LOGIN_SUCCESS = 4;
	/**
	 * 登录失败
	 */
	public static final int CODE_LOGIN_FAIL = 5;
	/**
	 * 登录超时
	 */
	public static final int CODE_LOGIN_TIMEOUT = 6;
	/**
	 * sdk未登录
	 */
	public static final int CODE_UNLOGIN = 7;
	/**
	 * 注销成功
	 */
	public static final int CODE_LOGOUT_SUCCESS = 8;
	/**
	 * 注销失败
	 */
	public static final int CODE_LOGOUT_FAIL = 9;
	/**
	 * 支付成功
	 */
	public static final int CODE_PAY_SUCCESS = 10;
	/**
	 * 支付失败
	 */
	public static final int CODE_PAY_FAIL = 11;
	/**
	 * 注册成功
	 */
	public static final int CODE_REG_SUCCESS = 12;
	/**
	 * 注册失败
	 */
	public static final int CODE_REG_FAIL = 13;
	/**
	 * 失败 -1
	 */
	public static final int CODE_FAIL = -1;
}
