/*
 * Callback pair for an HTTP request: response body or cancellation.
 */
package com.bribenex.sdk.mzw.utils;

public interface SdkHttpListener {
	public void onResponse(String response);

	public void onCancelled();
}
