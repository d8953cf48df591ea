/*
 * Wraps the loaded config Properties; getString returns a key's text, or null when the key is
 * absent.
 */
package com.bribenex.sdk;

import java.util.Properties;

/**
 * The SDK config: channel, game and channel params, and the component classes.
 */
public class SDKConfigData {
	private final Properties configs;

	public SDKConfigData(Properties configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}
}
