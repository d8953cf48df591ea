/*
 * Reports the outcome of a login call as a code and message.
 */
package com.jaldara.sdk.core.callback;

public interface MzwLoignCallback {
	void onResult(int code, String msg);
}
