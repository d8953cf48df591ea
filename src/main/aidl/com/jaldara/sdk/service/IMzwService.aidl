package com.jaldara.sdk.service;

import com.jaldara.sdk.service.MzwOrder;
import com.jaldara.sdk.service.IMzwLoginCallBack;
import com.jaldara.sdk.service.IMzwPayCallBack;
import com.jaldara.sdk.service.IMzwPostGiftCodeCallBack;

/** The MZW core's service, which MzwSdkController binds. */
interface IMzwService {
	void doInit(in List channels, in List menus, String point, int orientation);
	void doLogin(IMzwLoginCallBack callBack);
	void doUpdateAuto(int isForced);
	void doLogout();
	void doPay(in MzwOrder order, IMzwPayCallBack callBack);
	void doPostGiftCode(String giftCode, IMzwPostGiftCodeCallBack callBack);
}
