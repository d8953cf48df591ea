/*
 * Shows and hides a channel's menu component behind one interface.
 */
package com.bribenex.sdk;

/**
 * Menu component of a channel, made by ComponentFactory for type 3.
 */
public interface IMenu {
	void show();

	void hide();
}
