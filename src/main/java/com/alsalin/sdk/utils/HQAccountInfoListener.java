/*
 * Callback carrying a status code and account, null on failure.
 */
package com.alsalin.sdk.utils;

import com.alsalin.sdk.entry.HQAccountInfo;

public interface HQAccountInfoListener {
    void onGetAccountInfo(int status, HQAccountInfo accountInfo);
}
