/*
 * Holds one user's ucid, read and written through its getter and setter.
 */
package com.bribenex.sdk.mzw.utils;

/**
 * The MZW user server's user: its uid.
 */
public class MZWUserInfo {
	private String ucid;

	public String getUcid() {
		return ucid;
	}

	public void setUcid(String ucid) {
		this.ucid = ucid;
	}
}
