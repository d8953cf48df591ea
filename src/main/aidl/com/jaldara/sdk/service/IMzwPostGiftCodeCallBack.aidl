package com.jaldara.sdk.service;

interface IMzwPostGiftCodeCallBack {
	void onResult(int code, String msg);
}
