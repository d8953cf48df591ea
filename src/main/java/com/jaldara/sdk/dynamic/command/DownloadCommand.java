/*
 * Wraps one update download as a Runnable so it can be handed to a thread or executor; run passes
 * the stored path, activity and listener to a new UpdateDownloader.
 */
package com.jaldara.sdk.dynamic.command;

import android.app.Activity;

import com.jaldara.sdk.dynamic.UpdateDownloader;
import com.jaldara.sdk.dynamic.UpdateListener;

public class DownloadCommand implements Runnable {
	private String mUpdatepath;
	private Activity mActivity;
	private UpdateListener mListener;

	public DownloadCommand(String updatepath, Activity activity,
			UpdateListener listener) {
		super();
		mActivity = activity;
		mUpdatepath = updatepath;
		mListener = listener;
	}

	@Override
	public void run() {
		new UpdateDownloader().downloadFile(mUpdatepath, mActivity, mListener);
	}
}
