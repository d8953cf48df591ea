/*
 * Holds one login's identity values, filled by setters. Only sid, channel and expansion have
 * getters; uid and accessToken can be read only through field access, such as
 * HQJacksonManager.toJson.
 */
package com.bribenex.sdk;

/**
 * What a channel's login gives the game: sid, uid, channel, access token and expansion.
 */
public class LoginResult {
	private String sid;
	private String uid;
	private String channel;
	private String accessToken;
	private String expansion;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpansion() {
		return expansion;
	}

	public void setExpansion(String expansion) {
		this.expansion = expansion;
	}
}
