/*
 * Builds the config request's params: the general app and device values, a signing key over the
 * URL and params, and the URL-encoded query. Both the key and the query walk the params in name
 * order, so the same params give the same key whatever the HashMap's order.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters of the MZW config request and its key.
 */
public class ParamsUtils {

	/**
	 * The app's package, its version code and the device id.
	 */
	public static HashMap<String, String> getGeneralParams(Activity activity) throws Throwable {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("package", activity.getPackageName());
		params.put("versioncode", String.valueOf(activity.getPackageManager()
				.getPackageInfo(activity.getPackageName(), 0).versionCode));
		// String.valueOf turns a missing device id into the text null.
		params.put("deviceid", String.valueOf(Settings.Secure.getString(
				activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
		return params;
	}

	public static boolean isDebug(Activity activity) {
		return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * The request's key: the MD5 of the url followed by the params as name=value, in name order.
	 */
	public static String initGeneralKey(String url, HashMap<String, Object> params)
			throws Throwable {
		StringBuilder source = new StringBuilder(url);
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			// Pairs are joined with no separator; e.g. url u with b=2 and a=1 hashes the text
			// ua=1b=2.
			source.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return FileMD5.toHex(MessageDigest.getInstance("MD5").digest(
				source.toString().getBytes("UTF-8")));
	}

	/**
	 * The params as a URL-encoded query, in name order.
	 */
	public static String encodeParams(HashMap<String, Object> params) throws Throwable {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return query.toString();
	}
}
