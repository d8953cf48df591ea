/*
 * Holds the config server's answer: device id, force flag, update path, website and two integer
 * lists. DynamicHandler reads only updatepath, channels and init_icon, the fields that have
 * getters.
 */
package com.jaldara.sdk.dynamic;

import java.util.List;

/**
 * The MZW config server's answer, as HttpUtils.parseConfig reads it.
 */
public class DynamicConfig {
	private String deviceid;
	private int force;
	private String updatepath;
	private String website;
	private List<Integer> channels;
	/**
	 * DynamicHandler passes this list to MzwSdkController.setMENUS, while channels goes to
	 * setCHANNELS.
	 */
	private List<Integer> init_icon;

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getUpdatepath() {
		return updatepath;
	}

	public void setUpdatepath(String updatepath) {
		this.updatepath = updatepath;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public List<Integer> getChannels() {
		return channels;
	}

	public void setChannels(List<Integer> channels) {
		this.channels = channels;
	}

	public List<Integer> getInit_icon() {
		return init_icon;
	}

	public void setInit_icon(List<Integer> init_icon) {
		this.init_icon = init_icon;
	}
}
