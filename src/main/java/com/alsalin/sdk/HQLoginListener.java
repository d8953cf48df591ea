/*
 * Does nothing when finishLogin is called, ignoring the state code and account info.
 */
package com.alsalin.sdk;

import com.alsalin.sdk.entry.HQAccountInfo;
import com.alsalin.sdk.entry.OnLoginListener;

public class HQLoginListener implements OnLoginListener {

	@Override
	public void finishLogin(int stateCode, HQAccountInfo accountInfo) {
	}

}
