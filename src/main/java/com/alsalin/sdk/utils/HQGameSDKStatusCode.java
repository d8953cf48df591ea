package com.alsalin.sdk.utils;

/**
 *****************************************************************************
 *
 * 主要功能
 *
 * 描述游戏SDK返回的状态码
 *
 *****************************************************************************
 */
public class HQGameSDKStatusCode {

	/** SDK未初始化 */
	public static final int NO_INIT = 11;

	/** SDK未登录 */
	public static final int NO_LOGIN = 12;

	/** SDK登录成功 */
	public static final int LOGIN_SUCCESS = 21;

	/** SDK登录失败 */
	public static final int LOGIN_FAIL = 22;

	/** SDK支付成功 */
	public static final int PAY_SUCCESS = 31;

	/** SDK支付失败 */
	public static final int PAY_FAIL = 32;

}
