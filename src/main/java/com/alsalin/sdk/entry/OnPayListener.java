package com.alsalin.sdk.entry;

/**
 *****************************************************************************
 *
 * 主要功能
 *
 * 充值处理后的监听器
 *
 *****************************************************************************
 */
public interface OnPayListener {

	/**
	 * 充值结束
	 *
	 * @param message
	 * @param status
	 */
	void finishPay(int status, String message);

}
