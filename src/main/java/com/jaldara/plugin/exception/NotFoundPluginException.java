/*
 * Unchecked Resources.NotFoundException whose message names the missing plugin path, so existing
 * catches of that type also catch it.
 */
package com.jaldara.plugin.exception;

import android.content.res.Resources;

public class NotFoundPluginException extends Resources.NotFoundException {

	public NotFoundPluginException(String pluginPath) {
		super("Not found Plugin on :" + pluginPath);
	}

}
