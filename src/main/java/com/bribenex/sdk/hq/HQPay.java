/*
 * Routes a game's payment to HQSdk with the activity given at construction, which ComponentFactory
 * passes in for type 2.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class HQPay implements IPay {
	private Activity context;

	public HQPay(Activity _context) {
		context = _context;
	}

	/**
	 * HQSdk must be inited and logged in, otherwise pay reports an error code instead.
	 */
	@Override
	public void pay(PayParams data) {
		HQSdk.getInstance().pay(context, data);
	}

	@Override
	public void buyVip() {

	}

}
