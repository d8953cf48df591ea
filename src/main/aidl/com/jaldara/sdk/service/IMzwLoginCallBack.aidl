package com.jaldara.sdk.service;

interface IMzwLoginCallBack {
	void onResult(int code, String msg);
}
