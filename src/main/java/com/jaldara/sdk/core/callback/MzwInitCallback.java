/*
 * Reports the outcome of an init call as a code and message.
 */
package com.jaldara.sdk.core.callback;

public interface MzwInitCallback {
	void onResult(int code, String msg);
}
