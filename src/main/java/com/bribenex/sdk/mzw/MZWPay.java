/*
 * IPay adapter that keeps the activity it was built with and passes each pay request to
 * MZWSdk.pay; buyVip does nothing.
 */
package com.bribenex.sdk.mzw;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class MZWPay implements IPay {
	private Activity context;
	
	public MZWPay(Activity _context){
		context = _context;
	}
	
	@Override
	public void pay(PayParams data) {
		MZWSdk.getInstance().pay(context, data);
	}

	@Override
	public void buyVip() {

	}

}
