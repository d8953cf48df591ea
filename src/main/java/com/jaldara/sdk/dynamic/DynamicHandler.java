/*
 * Readies the core file and then binds the core's service. initConfig runs prepareCore on a new
 * thread, so network and file work stay off the UI thread, and then posts the binding back to the
 * UI thread. prepareCore prefers a downloaded update and falls back to the bundled core only when
 * no core file is present.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.dynamic.command.DownloadCommand;
import com.jaldara.sdk.dynamic.utils.HttpUtils;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.service.IMzwService;

import java.io.File;

/**
 * Prepares the MZW core and binds its service: the config, an update or the bundled core, then
 * the binding on the UI thread.
 */
public class DynamicHandler {
	private static final String TAG = "DynamicHandler";

	public static void initConfig(MzwInitCallback callback, final Activity activity,
			final ServiceConnection connection) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				prepareCore(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(IMzwService.class.getName());
						// Limiting the Intent to this app's package makes it explicit, which
						// bindService needs for service Intents on newer Android versions.
						intent.setPackage(activity.getPackageName());
						LPluginOpener.bindService(activity, intent, connection);
					}
				});
			}
		}).start();
	}

	/**
	 * A good download of the config's update becomes the core; else, with no core there yet,
	 * the bundled one is copied.
	 */
	private static void prepareCore(final Activity activity) {
		// A one-element array lets the anonymous listener set a flag that the method reads
		// afterwards; the check below sees only what was set by the time run() returned.
		final boolean[] updated = { false };
		DynamicConfig config = HttpUtils.loadConfig(activity);
		if (config != null) {
			MzwSdkController.setCHANNELS(config.getChannels());
			MzwSdkController.setMENUS(config.getInit_icon());
			if (config.getUpdatepath().length() > 0) {
				new DownloadCommand(config.getUpdatepath(), activity, new UpdateListener() {
					@Override
					public void onDownloadFinish(boolean success) {
						try {
							if (success) {
								IOUtils.writeToFile(IOUtils.getTempPath(activity),
										IOUtils.getDestPath(activity));
								updated[0] = true;
							}
						} catch (Throwable e) {
							Log.e(TAG, "update not copied", e);
						}
					}
				}).run();
			}
		}
		if (!updated[0] && !new File(IOUtils.getDestPath(activity)).exists()) {
			IOUtils.copyCore(activity);
		}
	}
}
