/*
 * Callback that receives an MZWUserInfo, or null when lookup fails.
 */
package com.bribenex.sdk.mzw.utils;

public interface MZWUserInfoListener {
	public void onGetUserInfo(MZWUserInfo ucUserInfo);
}
