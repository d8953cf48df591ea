package com.bribenex.sdk.mzw.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Gets a URL in the background; the listener gets, on the UI thread, the body of a 200 answer
 * and null otherwise, or onCancelled after cancel.
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "SdkHttpTask";
	private SdkHttpListener listener;

	public SdkHttpTask(Context context) {
	}

	public void doGet(SdkHttpListener listener, String url) {
		this.listener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... url) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url[0]));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (IOException e) {
			Log.e(TAG, "get " + url[0], e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String response) {
		listener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
