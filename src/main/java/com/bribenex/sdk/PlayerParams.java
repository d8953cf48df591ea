/*
 * Describes the player's role and device for the create, upgrade and role upload calls on IUser.
 * It has setters only, so its values can be read back only through field access, such as
 * HQJacksonManager.toJson writing each field under its name.
 */
package com.bribenex.sdk;

/**
 * The player's role, as the game reports it on create, upgrade and role upload.
 */
public class PlayerParams {
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * An unset level stays 0, unlike the strings, which stay null.
	 */
	private int roleLevel;
	private String deviceId;
	private String deviceInfo;
	private String channel;
	private String partyName;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
