/*
 * Runs one HTTP request on an AsyncTask: doPost or doGet stores the listener (doPost also stores
 * the form params), then starts the task with the URL. doInBackground picks POST when params are
 * set and GET otherwise, and the result goes to the listener on the UI thread. An AsyncTask may be
 * executed only once, so each request needs a new SdkHttpTask.
 */
package com.alsalin.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form or gets a URL in the background; the listener gets, on the UI thread, the body of
 * a 200 answer and null otherwise, or onCancelled after cancel.
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "SdkHttpTask";
	private SdkHttpListener listener;
	private List<BasicNameValuePair> params;

	public SdkHttpTask(Context context) {
	}

	public void doPost(SdkHttpListener listener, List<BasicNameValuePair> params, String url) {
		this.listener = listener;
		this.params = params;
		execute(url);
	}

	public void doGet(SdkHttpListener listener, String url) {
		this.listener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... url) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// A POST replaces the GET when doPost stored params; the form body is URL-encoded in
			// UTF-8.
			HttpUriRequest request = new HttpGet(url[0]);
			if (params != null) {
				HttpPost httpPost = new HttpPost(url[0]);
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				request = httpPost;
			}
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (IOException e) {
			Log.e(TAG, url[0], e);
		} finally {
			// Runs on every path, so the request's connections are freed whether it succeeded,
			// failed or got a non-200 answer.
			httpClient.getConnectionManager().shutdown();
		}
		// Non-200 answers and I/O failures both end here.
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
