/*
 * Reports a payment's result code together with its MzwOrder.
 */
package com.jaldara.sdk.core.callback;

import com.jaldara.sdk.service.MzwOrder;

public interface MzwPayCallback {
	void onResult(int code, MzwOrder order);
}
