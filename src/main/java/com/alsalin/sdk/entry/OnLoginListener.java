package com.alsalin.sdk.entry;

/**
 *****************************************************************************
 *
 * 主要功能
 *
 * 登录处理后的监听器
 *
 *****************************************************************************
 */
public interface OnLoginListener {

	/** 登录结束
	 * @param accountInfo
	 * @param status
	 */
	void finishLogin(int status, HQAccountInfo accountInfo);
}
