/*
 * Downloads an update file on the calling thread and reports once whether it was saved.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.util.Log;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader {
	private static final String TAG = "UpdateDownloader";

	/**
	 * Saves the file at url to IOUtils.getTempPath and tells the listener whether it did.
	 */
	public void downloadFile(String url, Activity activity, UpdateListener listener) {
		boolean success = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only a 200 answer is saved; any other status, like an IOException, leaves success
			// false, and the listener is still told.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				IOUtils.in2out(conn.getInputStream(),
						new FileOutputStream(IOUtils.getTempPath(activity)));
				success = true;
			}
		} catch (IOException e) {
			Log.e(TAG, "download " + url, e);
		} finally {
			if (conn != null) {
				// Disconnects on every path, on success or failure.
				conn.disconnect();
			}
		}
		listener.onDownloadFinish(success);
	}
}
