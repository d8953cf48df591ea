/*
 * Receives a download's outcome once the download attempt ends.
 */
package com.jaldara.sdk.dynamic;

public interface UpdateListener {
	/**
	 * @param success whether the update was saved at IOUtils.getTempPath
	 */
	void onDownloadFinish(boolean success);
}
