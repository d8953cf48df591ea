/*
 * Sends signed form POSTs with Apache HttpClient, through three paths. put adds a URLModel to a
 * bounded queue, and a worker thread started once by getInstance drains it through sendPost.
 * sendPostUrl posts synchronously on the caller's thread. getToken posts on a new thread and hands
 * the reply's "token" field to an FSDKListener. Every request carries auth_time, the current
 * milliseconds, and auth_sign, computed by MD5.getSign from that same timestamp. Only getToken
 * reads the response body.
 */
package com.alsalin.sdk.utils;

import android.util.Log;

import com.bribenex.sdk.LoginResult;
import com.alsalin.dragonfarmii.FSDKListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class AndroidURLHandler {

	private static final String TAG = "AndroidURLHandler";
	private static final int SLEEP_TIME = 1000;
	private static AndroidURLHandler instance = null;
	/**
	 * The queue holds at most 1000 pending models, and put fails once it is full.
	 */
	private BlockingQueue<URLModel> queue = new ArrayBlockingQueue<URLModel>(
			1000);

	/**
	 * The worker loops forever. It has no stop flag and only pauses between rounds.
	 */
	class HandlerThread implements Runnable {

		public void run() {
			while (true) {
				try {
					// drain the queue until it stays empty for 5 seconds
					while (true) {
						URLModel model = queue.poll(5, TimeUnit.SECONDS);

						if (null == model) {
							break;
						} else {
							try {
								// A model whose send throws is dropped, not queued again. The
								// worker only pauses one second before taking the next model.
								instance.sendPost(model.getUrl(), model.getParam());
							} catch (Exception ex) {
								Thread.sleep(SLEEP_TIME);
							}
						}
					}

				} catch (InterruptedException e) {
					// On interrupt the worker sleeps once here and once more in finally, pausing
					// two seconds in all. After a quiet 5-second poll it pauses only the one
					// second in finally.
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException ex) {
					}
				} finally {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException ex) {
					}
				}
			}
		}
	}

	/**
	 * The instance is created lazily, and init starts the worker thread whenever a new instance is
	 * made.
	 */
	public static AndroidURLHandler getInstance() {
		if (instance == null) {
			instance = new AndroidURLHandler();
			instance.init();
		}
		return instance;
	}

	private void init() {

		Thread thread = new Thread(new HandlerThread());
		thread.start();
	}

	/**
	 * inputStream To String
	 */
	private String inputStreamToString(InputStream is) {
		// Lines are joined with no separator, so line breaks in the body are lost. On a read
		// error, whatever was read so far is returned.
		String content = "", line = "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		try {
			while ((line = reader.readLine()) != null) {
				content += line;
			}
		} catch (IOException e) {
			Log.d(TAG, "222222222:" + e.getMessage());
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Blocks the calling thread. The response is ignored, any exception is printed and swallowed,
	 * and the client is shut down after each call. The signature pairs go first, then the caller's
	 * entries, so a caller key "auth_time" would be sent as a second pair.
	 */
	public static void sendPostUrl(String url, Map<String, String> param) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		Long timeString = System.currentTimeMillis();
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("auth_time", String
					.valueOf(timeString)));
			params.add(new BasicNameValuePair("auth_sign", MD5
					.getSign(timeString)));
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}

			// This path encodes the form as UTF-8, while sendPost and getToken use the
			// one-argument constructor with its default charset.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httpPost.setEntity(entity);
			// 发送请求
			httpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();

		}
	}

	/**
	 * android sdk use to get token
	 */
	public void getToken(final String url, final LoginResult result,
			final Map<String, String> param, final FSDKListener listener) {
		// The URL and parameters are logged before the null check, so a null map still produces
		// log output.
		Log.d(TAG, url);
		Log.d(TAG, HQJacksonManager.getInstance().toJson(param));
		// With a null map no thread starts and the listener is never called.
		if (null != param) {
			try {
				Thread thread = new Thread(new Runnable() {

					public void run() {
						HttpClient httpClient = new DefaultHttpClient();

						HttpPost httpPost = new HttpPost(url);
						Long timeString = System.currentTimeMillis();
						// The caller's own map is changed from the new thread, and any existing
						// auth_time or auth_sign values are overwritten.
						param.put("auth_time", String.valueOf(timeString));
						param.put("auth_sign", MD5.getSign(timeString));
						Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						String key, value;
						while (iter.hasNext()) {
							Map.Entry<String, String> entry = iter.next();
							key = entry.getKey();
							value = entry.getValue();
							params.add(new BasicNameValuePair(key, value));
						}
						try {
							// If encoding fails, the error is only logged and the POST is sent
							// with no body.
							httpPost.setEntity(new UrlEncodedFormEntity(params));
						} catch (UnsupportedEncodingException e1) {
							Log.d(TAG, "222222222:" + e1.getMessage());
							e1.printStackTrace();
						}

						try {
							// 发送请求
							HttpResponse response = httpClient.execute(httpPost);

							HttpEntity entity = response.getEntity();

							String tokenJson = inputStreamToString(entity
									.getContent());
							Log.d(TAG, "tokenJson:" + tokenJson);

							String gameToken = "";
							Map map = (Map) HQJacksonManager.getInstance()
									.jsonDecodeObject(tokenJson);

							// If the reply has no "token" field, or decodes to null, gameToken
							// stays "". For example, {"code":1} gives the listener "", the same
							// value a network failure gives.
							if (map != null && map.get("token") != null) {

								gameToken = map.get("token").toString();
							}
							// The listener runs on this background thread, not on the caller's
							// thread.
							listener.onLoginCallBack(result, gameToken);

						} catch (ClientProtocolException e) {
							e.printStackTrace();
							listener.onLoginCallBack(result, "");
						} catch (IOException e) {
							e.printStackTrace();
							listener.onLoginCallBack(result, "");
						} finally {
							httpClient.getConnectionManager().shutdown();

						}
					}

				});
				thread.start();
			} catch (Exception e) {
				// Only failures in creating or starting the thread reach this catch. Request
				// errors are handled inside run.
				Log.d(TAG, "1111111:" + e.getMessage());
				e.printStackTrace();
			}

		}
	}

	public void put(URLModel model) {

		// ArrayBlockingQueue.add throws IllegalStateException once 1000 models are waiting, rather
		// than blocking.
		queue.add(model);
	}

	public String sendPost(String url, Map<String, String> param)
			throws Exception {
		// A null map is replaced by a new one, so the later non-null check always passes. A
		// non-null map from the caller is modified in place.
		if (null == param)
			param = new HashMap<String, String>();

		Long timeString = System.currentTimeMillis();
		param.put("auth_time", String.valueOf(timeString));
		param.put("auth_sign", MD5.getSign(timeString));
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		if (null != param) {
			Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String key, value;
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				key = entry.getKey();
				value = entry.getValue();
				params.add(new BasicNameValuePair(key, value));
			}
			HttpEntity httpEntity = new UrlEncodedFormEntity(params);
			httpPost.setEntity(httpEntity);
			// 发送请求
			try {
				// Encoding and network exceptions propagate to the caller, which on the queue path
				// is the worker's catch.
				httpClient.execute(httpPost);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		// Always returns null, so callers cannot see the server's reply.
		return null;
	}

}
