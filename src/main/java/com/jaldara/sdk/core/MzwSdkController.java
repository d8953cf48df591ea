/*
 * Client-side front for a remote SDK service. init stores the activity, orientation and callback,
 * then passes a ServiceConnection to DynamicHandler.initConfig. When the service connects, the
 * binder becomes mzwService, the static init flag turns true, the init callback receives 1, and
 * doInit sends the channels, menus, point and orientation. Login, pay, gift-code, update and
 * logout calls are forwarded only while init is true; caller callbacks are wrapped in binder
 * stubs. All state except the connection is static and shared by every instance, so setCHANNELS,
 * setMENUS and setMZWPOINT must run before the connection if doInit is to send them.
 */
package com.jaldara.sdk.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.dynamic.DynamicHandler;
import com.jaldara.sdk.service.IMzwLoginCallBack;
import com.jaldara.sdk.service.IMzwPayCallBack;
import com.jaldara.sdk.service.IMzwPostGiftCodeCallBack;
import com.jaldara.sdk.service.IMzwService;
import com.jaldara.sdk.service.MzwOrder;

import java.util.List;

public class MzwSdkController {

	private static String TAG = MzwSdkController.class.getName();

	/**
	 * 横屏配置
	 */
	public static final int ORIENTATION_HORIZONTAL = 2;// 横屏

	/**
	 * 竖屏配置
	 */
	public static final int ORIENTATION_VERTICAL = 1;// 竖屏

	/**
	 * True only between onServiceConnected and a disconnect or unbind; every do* method checks it
	 * and silently does nothing while it is false.
	 */
	private static boolean init = false; // 是否初始化
	private static Activity mActivity;
	/**
	 * getInstance creates this on first use, but other instances can still be built; they share
	 * the static state but not serviceConnection.
	 */
	private static MzwSdkController controller;

	/**
	 * 是否自动推送升级信息
	 */
	public static final int UPDATE_AUTO_YES = 1; // 开启自动更新提示
	public static final int UPDATE_AUTO_NO = 0; // 关闭自动更新提示
	private static int UPDATE_AUTO = UPDATE_AUTO_NO;

	/**
	 * 升级信息是否为强制更新
	 */
	public static final int UPDATE_ISFORCED_YES = 1; // 强制更新
	public static final int UPDATE_ISFORCED_NO = 0; // 非强制更新
	private static int UPDATE_ISFORCED = UPDATE_ISFORCED_NO;

	/**
	 * Stored by reference, so later changes to the caller's list are what doInit sends; null until
	 * set.
	 */
	private static List<Integer> CHANNELS; // 需要显示的自有渠道
	private static List<Integer> MENUS; // 需要显示的自有菜单
	private static String MZWPOINT = "";
	/**
	 * init overwrites this with whatever int it receives, without checking that it is 1 or 2.
	 */
	private static int SCREENORIENTATION = MzwSdkController.ORIENTATION_VERTICAL;

	/**
	 * Not cleared on disconnect, so callers depend on init rather than a null check.
	 */
	private static IMzwService mzwService;

	public static MzwSdkController getInstance() {
		if (controller == null) {
			controller = new MzwSdkController();
		}
		return controller;
	}

	public static int getUPDATE_AUTO() {
		return UPDATE_AUTO;
	}

	public static int getUPDATE_ISFORCED() {
		return UPDATE_ISFORCED;
	}

	public static List<Integer> getCHANNELS() {
		return CHANNELS;
	}

	public static void setCHANNELS(List<Integer> cHANNELS) {
		CHANNELS = cHANNELS;
	}

	public static List<Integer> getMENUS() {
		return MENUS;
	}

	public static void setMENUS(List<Integer> mENUS) {
		MENUS = mENUS;
	}

	public static String getMZWPOINT() {
		return MZWPOINT;
	}

	public static void setMZWPOINT(String mZWPOINT) {
		MZWPOINT = mZWPOINT;
	}

	public static void setUPDATE_AUTO(int uPDATE_AUTO, int isForced) {
		UPDATE_AUTO = uPDATE_AUTO;
		UPDATE_ISFORCED = isForced;
	}

	/**
	 * 
	 * @param act
	 * @param screenOrientation
	 *            :<br>
	 *            
	 *            {@link MzwSdkController#ORIENTATION_HORIZONTAL} 横屏 <br>
	 *            
	 *            {@link MzwSdkController#ORIENTATION_VERTICAL} 竖屏 <br>
	 */
	public void init(Activity act, int screenOrientation,
			MzwInitCallback callback) {
		// Saved so that unBindService later has the activity to unbind from.
		mActivity = act;
		SCREENORIENTATION = screenOrientation;
		try {
			// Stored before initConfig runs, so a connection reported during or after that call
			// still reaches it.
			initCallback = callback;
			DynamicHandler.initConfig(callback, act, serviceConnection);
		} catch (Throwable e) {
			// Any Throwable from initConfig, whether checked or an Error, reaches the caller of
			// init as a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unbinds only while connected, and only through this instance's connection, so call it on the
	 * same instance that called init.
	 */
	public void destory() {
		unBindService();
	}

	/**
	 * Static, so it holds the callback from the most recent init call on any instance.
	 */
	private static MzwInitCallback initCallback;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the flag is cleared; later do* calls are no-ops until a new connection arrives.
			MzwSdkController.init = false;
			Log.e(TAG, "client service dis connected...");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mzwService = IMzwService.Stub.asInterface(service);
			// Set before the callback, so code run from onResult can already use the do* methods.
			MzwSdkController.init = true;
			if (initCallback != null) {
				initCallback.onResult(1,
						"mzw sdk init success");
			}
			Log.i(TAG, "client service connected...");
			// Sends the stored settings as soon as the flag allows it.
			doInit();

		}
	};

	private void unBindService() {
		if (init) {
			LPluginOpener.unBindService(mActivity, serviceConnection);
			// Cleared here directly instead of waiting for onServiceDisconnected.
			init = false;
		}
	}

	/**
	 * Can be called again to resend changed settings; a RemoteException is only printed.
	 */
	public void doInit() {
		if (init) {
			try {
				mzwService.doInit(CHANNELS, MENUS, MZWPOINT, SCREENORIENTATION);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty base stub; doLogin overrides onResult in an anonymous subclass that forwards to the
	 * caller.
	 */
	public class LoginCallBackImpl extends IMzwLoginCallBack.Stub {

		@Override
		public void onResult(int code, String msg) throws RemoteException {

		}
	}

	/**
	 * 登陆<br>
	 */
	public void doLogin(final MzwLoignCallback callBack) {
		// If not connected, callBack is never invoked; a failed remote call reports 0.
		if (init) {
			try {
				// The result returns through this stub, so callBack runs when the service calls
				// onResult, not when doLogin returns.
				mzwService.doLogin(new LoginCallBackImpl() {
					@Override
					public void onResult(int code, String msg)
							throws RemoteException {
						callBack.onResult(code, msg);
					}
				});
			} catch (RemoteException e) {
				e.printStackTrace();
				// Reports 0 with the exception's message, which may be null.
				callBack.onResult(0, e.getMessage());
			}
		}
	}

	/**
	 * 更新内容
	 * 
	 * @param isForced
	 *            UPDATE_ISFORCED_YES 强制更新 UPDATE_ISFORCED_NO 非强制更新
	 */
	public void doUpdateAuto(int isForced) {
		if (init) {
			try {
				// Passes the argument through as given; the stored UPDATE_ISFORCED value is not
				// used here.
				mzwService.doUpdateAuto(isForced);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void doLogout() {
		if (init) {
			try {
				mzwService.doLogout();
			} catch (RemoteException e) {
				// The failure is only printed; the caller gets no sign of it.
				e.printStackTrace();
			}
		}
	}

	public class PayCallBackImpl extends IMzwPayCallBack.Stub {

		@Override
		public void onResult(int code, MzwOrder order) throws RemoteException {

		}

	}

	/**
	 * 充值<br>
	 * @param order
	 * @param callBack
	 */
	public void doPay(MzwOrder order, final MzwPayCallback callBack) {
		// As with login, callBack receives nothing when not connected, and 0 when the remote call
		// fails.
		if (init) {
			try {
				mzwService.doPay(order, new PayCallBackImpl() {
					@Override
					public void onResult(int code, MzwOrder order)
							throws RemoteException {
						// Hands back the order object received from the service.
						callBack.onResult(code, order);
					}
				});
			} catch (RemoteException e) {
				e.printStackTrace();
				// On failure the caller's own order object comes back with code 0.
				callBack.onResult(0, order);
			}
		}
	}

	public class PostGiftCodeCallBackImpl extends IMzwPostGiftCodeCallBack.Stub {

		@Override
		public void onResult(int code, String msg) throws RemoteException {

		}
	}

	/**
	 * 兑换礼包码
	 * 
	 * @param giftCode
	 *            礼包码
	 * @param callBack
	 */
	public void doPostGiftCode(String giftCode,
			final MzwPostGiftCodeCallback callBack) {
		// Same rule: no result reaches callBack unless the service is connected; a failed call
		// reports 0.
		if (init) {
			try {
				// As in doLogin, callBack fires only when the service answers.
				mzwService.doPostGiftCode(giftCode, new PostGiftCodeCallBackImpl() {
					@Override
					public void onResult(int code, String msg)
							throws RemoteException {
						callBack.onResult(code, msg);
					}
				});
			} catch (RemoteException e) {
				e.printStackTrace();
				callBack.onResult(0, e.getMessage());
			}
		}
	}

}
