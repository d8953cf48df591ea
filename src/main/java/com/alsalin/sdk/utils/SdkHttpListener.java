/*
 * Callback contract for an HTTP request: response text, or cancellation.
 */
package com.alsalin.sdk.utils;

/**
 * Http请求回调接口
 */
public interface SdkHttpListener {
	public abstract void onResponse(String response);

	public abstract void onCancelled();
}
