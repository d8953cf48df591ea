/*
 * Network helpers for the dynamic SDK: a wifi check, and loading of the remote init config.
 * loadConfig builds a signed request URL with getURL, reads the whole response body as UTF-8 and
 * hands it to parseConfig. parseConfig fills a DynamicConfig and, through jsonToLocal, stores the
 * pay_once offer in shared preferences before returning. Any failure along that path yields null
 * rather than an exception.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldara.sdk.dynamic.DynamicConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {

	public static boolean isWifiEnable(Activity activity) {
		boolean isWifi = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			// True only when the active network's type is wifi; mobile and other types give false.
			isWifi = (nInfo.getType() == ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			// no active network: treated as not on wifi
		}
		return isWifi;
	}

	public static DynamicConfig loadConfig(Activity activity) {
		HttpURLConnection conn = null;
		InputStream ins = null;
		ByteArrayOutputStream os = null;
		try {
			String url = getURL(activity);

			conn = (HttpURLConnection) new URL(url).openConnection();
			ins = conn.getInputStream();
			byte[] buff = new byte[1024];
			os = new ByteArrayOutputStream();
			int len = 0;
			while ((len = ins.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
			buff = os.toByteArray();
			String json = new String(buff, "UTF-8");
			return parseConfig(json, activity);

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (ins != null)
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	private static DynamicConfig parseConfig(String json, Activity activity)
			throws Throwable {
		DynamicConfig config = new DynamicConfig();

		JSONObject jObj = new JSONObject(json);

		// The opt getters never throw on missing keys: absent arrays give null, handled below as
		// empty lists, and other absent values fall back to defaults, such as 0 for force.
		JSONArray array = jObj.optJSONArray("payChannel");
		String updatePath = jObj.optString("updatePath");
		int force = jObj.optInt("force");
		String deviceId = jObj.optString("deviceid");
		String website = jObj.optString("website");
		JSONArray init_icon = jObj.optJSONArray("init_icon");
		jsonToLocal(jObj, activity);

		config.setDeviceid(deviceId);
		config.setForce(force);
		config.setUpdatepath(updatePath);
		config.setWebsite(website);

		List<Integer> channels = new ArrayList<Integer>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// optInt yields 0 for an element that cannot be read as a number, so a payChannel
				// of [1, "x"] becomes [1, 0].
				channels.add(array.optInt(i));
			}
		}
		config.setChannels(channels);
		List<Integer> menus = new ArrayList<Integer>();
		if (init_icon != null) {
			for (int i = 0; i < init_icon.length(); i++) {
				menus.add(init_icon.optInt(i));
			}
		}
		config.setInit_icon(menus);
		return config;
	}

	private static void jsonToLocal(JSONObject jsonObject, Activity activity) {
		// A config without a pay_once offer leaves the stored one as it is.
		if (jsonObject.optJSONObject("pay_once") == null)
			return;
		String title = URLDecoder.decode(jsonObject.optJSONObject("pay_once")
				.optString("title"));
		String originalurl = jsonObject.optJSONObject("pay_once").optString(
				"originalurl");

		SharedPreferences preferences = activity.getSharedPreferences(
				"pay_once", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("title", title);
		editor.putString("originalurl", originalurl);
		editor.commit();
	}

	private static String getURL(Activity activity) throws Throwable {
		HashMap<String, String> generalParams = ParamsUtils
				.getGeneralParams(activity);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(generalParams);
		// The debug flag is added before the key is computed, so the key covers it too.
		if (ParamsUtils.isDebug(activity)) {
			params.put("flag", "simplify");
		}

		String url = "http://sdk.gamestore.example/init_config1.0.1.php";
		// The key is computed from the base URL and every parameter gathered so far, and only then
		// added to params itself.
		String key = ParamsUtils.initGeneralKey(url, params);
		params.put("key", key);

		// The query is appended after a single '?', so the base URL must carry no query of its
		// own.
		String paramString = ParamsUtils.encodeParams(params);

		return url + "?" + paramString;
	}
}
