/*
 * Covers a channel's account actions, its anti-addiction query and role reports; the role reports
 * take the player's role data.
 */
package com.bribenex.sdk;

/**
 * User component of a channel, made by ComponentFactory for type 1.
 */
public interface IUser {
	void login();

	void userCenter();

	void logout();

	void exit();

	void doSdkAntiAddictionQuery();

	void hide();

	void show();

	void upgrade(PlayerParams data);

	void createPlayer(PlayerParams data);

	void upLoadRoleInfo(PlayerParams data);
}
