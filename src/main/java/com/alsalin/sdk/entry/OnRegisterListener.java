package com.alsalin.sdk.entry;

/**
 *****************************************************************************
 *
 * 主要功能
 *
 * 注册处理后的监听器
 *
 *****************************************************************************
 */
public interface OnRegisterListener {

	/**
	 * 注册结束
	 *
	 * @param message
	 * @param status
	 */
	void finishRegister(int status, String message);
}
