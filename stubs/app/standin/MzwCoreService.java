package standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jaldara.sdk.service.IMzwLoginCallBack;
import com.jaldara.sdk.service.IMzwPayCallBack;
import com.jaldara.sdk.service.IMzwPostGiftCodeCallBack;
import com.jaldara.sdk.service.IMzwService;
import com.jaldara.sdk.service.MzwOrder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the MZW core (olsdk_core: the maker's sign-in and billing, which can't be had
 * here). A login answers 1 with a new token, or 0 when a test's own call makes the player cancel
 * it; a pay answers unpaid (0) unless a test's own call
 * set it to pay; each gift code is redeemed once.
 */
public class MzwCoreService extends Service {
	private static final String TAG = "MzwCoreService";
	private static boolean pays = false;
	private static boolean cancelsLogin = false;
	private final Set<String> redeemed = new HashSet<String>();

	/** For a test's own call only. */
	public static void setPays(boolean value) {
		pays = value;
	}

	/** For a test's own call only. */
	public static void setCancelsLogin(boolean value) {
		cancelsLogin = value;
	}

	private final IMzwService.Stub binder = new IMzwService.Stub() {
		@Override
		public void doInit(List channels, List menus, String point, int orientation) {
			Log.i(TAG, "doInit channels=" + channels + " menus=" + menus + " point=" + point
					+ " orientation=" + orientation);
		}

		@Override
		public void doLogin(IMzwLoginCallBack callBack) throws android.os.RemoteException {
			callBack.onResult(cancelsLogin ? 0 : 1, cancelsLogin ? "cancelled" : UUID.randomUUID().toString());
		}

		@Override
		public void doUpdateAuto(int isForced) {
			Log.i(TAG, "doUpdateAuto isForced=" + isForced);
		}

		@Override
		public void doLogout() {
			Log.i(TAG, "doLogout");
		}

		@Override
		public void doPay(MzwOrder order, IMzwPayCallBack callBack)
				throws android.os.RemoteException {
			callBack.onResult(pays ? 1 : 0, order);
		}

		@Override
		public void doPostGiftCode(String giftCode, IMzwPostGiftCodeCallBack callBack)
				throws android.os.RemoteException {
			boolean fresh = redeemed.add(giftCode);
			callBack.onResult(fresh ? 1 : 0, fresh ? "redeemed" : "already redeemed");
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
