/*
 * Exercises the channel layer: FUser and FPay route to the channel SDK the config selects, either
 * HQSdk by default or MZWSdk bound to its core service. Both report to the game as event messages
 * and to the stats server as reports. Resetting a singleton with setStatic shows a channel SDK
 * before it is inited. The onDatas codes asserted here are 2 for not inited, 5 for not logged in
 * or a failed login, 0 for offline, and 3 passed through unchanged.
 */
package com.bribenex.sdk;

import static com.alsalin.dragonfarmii.AppHarness.await;
import static com.alsalin.dragonfarmii.AppHarness.awaitCoreInit;
import static com.alsalin.dragonfarmii.AppHarness.awaitReport;
import static com.alsalin.dragonfarmii.AppHarness.gameMessage;
import static com.alsalin.dragonfarmii.AppHarness.gameMessages;
import static com.alsalin.dragonfarmii.AppHarness.launch;
import static com.alsalin.dragonfarmii.AppHarness.setStatic;
import static com.alsalin.dragonfarmii.AppHarness.useConfig;
import static com.alsalin.dragonfarmii.AppHarness.useMzwChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alsalin.dragonfarmii.DragonFarm;
import com.alsalin.dragonfarmii.FSDKListener;
import com.alsalin.sdk.utils.HQMsgManager;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.hq.HQSdk;
import com.bribenex.sdk.mzw.MZWSdk;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.MzwCoreService;

/**
 * The channel SDK: the default and MZW channels through FUser and FPay as the SDK config makes
 * them, their state checks, and the reports that reach the stats server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

	/**
	 * The same product and price as PAY_JSON; only the order id changes, so reports can be matched
	 * by it.
	 */
	static PayParams order(String orderId) {
		PayParams params = new PayParams();
		params.setProductId("gem60");
		params.setProductName("60 gems");
		params.setPrice(6);
		params.setOrderId(orderId);
		params.setExtension("x");
		return params;
	}

	static JSONObject event(String name) throws Exception {
		// Skips the event name and the space after it.
		return new JSONObject(gameMessage(name).substring(name.length() + 1));
	}

	/**
	 * Counts by prefix, so any message starting with the given name counts.
	 */
	static int count(String event) {
		int n = 0;
		for (String message : gameMessages()) {
			n += message.startsWith(event) ? 1 : 0;
		}
		return n;
	}

	/**
	 * With no active network, the SDKs refuse to pay and report that the network is unavailable.
	 */
	static void offline() {
		shadowOf((ConnectivityManager) DragonFarm.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void defaultChannelLogsInPaysLogsOutAndExits() throws Exception {
		DragonFarm game = launch();
		FUser.getInstance().login();
		await(() -> gameMessage("EV_HQ_LOGIN") != null);
		assertEquals("HUAQING_123456", event("EV_HQ_LOGIN").getString("openid"));
		FPay.getInstance().pay(order("hq-order"));
		// On the default channel, EV_HQ_PAY and APP_RESTART are there as soon as the calls return,
		// so no wait is needed.
		assertEquals("1", event("EV_HQ_PAY").getString("status"));
		FUser.getInstance().logout();
		assertTrue(gameMessages().contains("APP_RESTART"));
		FUser.getInstance().exit();
		assertTrue(game.isFinishing());
	}

	@Test
	public void mzwChannelLogsInThroughTheCoreAndPaysAsTheCoreAnswers() throws Exception {
		DragonFarm game = launch();
		useMzwChannel();
		awaitCoreInit();
		// Once the core's init is done, its init step reaches the stats server tagged with channel
		// 1021.
		awaitReport("payDatas", "\"step\":\"init\"", "\"channel\":\"1021\"");
		FUser.getInstance().login();
		await(() -> gameMessage("EV_HQ_LOGIN") != null);
		JSONObject login = event("EV_HQ_LOGIN");
		// An MZW openid is JALDARA_ followed by ten hex digits, unlike the default channel's fixed
		// id.
		assertTrue(login.getString("openid"), login.getString("openid").matches("JALDARA_[0-9a-f]{10}"));
		assertEquals("1021", login.getString("channel"));
		assertTrue(login.getString("token").matches("[0-9a-f]{32}"));

		FPay.getInstance().pay(order("mzw-unpaid"));
		// The core refuses to pay unless setPays(true), so the first order gets 0 and the second
		// gets 1. The flag is reset in finally so later tests see the default.
		assertEquals("0", event("EV_HQ_PAY").getString("status"));
		MzwCoreService.setPays(true);
		try {
			FPay.getInstance().pay(order("mzw-paid"));
		} finally {
			MzwCoreService.setPays(false);
		}
		assertEquals(2, count("EV_HQ_PAY"));
		assertEquals("1", event("EV_HQ_PAY").getString("status"));

		FUser.getInstance().logout();
		assertTrue(gameMessages().contains("APP_RESTART"));
		// After logout the user center is refused as not logged in, with code 5.
		FUser.getInstance().userCenter();
		assertEquals("5", awaitReport("onDatas", "The sdk is not login.").get("code"));
		FUser.getInstance().exit();
		assertTrue(game.isFinishing());
	}

	@Test
	public void defaultChannelRefusesPayBeforeInitAndALoginBeforeInitOnlyInits() throws Exception {
		DragonFarm game = launch();
		// Clearing the singleton gives an uninited HQSdk, so pay reports code 2. The first login
		// only inits, and the second logs in.
		setStatic(HQSdk.class, "instance", null);
		HQSdk.getInstance().pay(game, order("hq-before-init"));
		assertEquals("2", awaitReport("onDatas", "The sdk is not inited.").get("code"));
		HQSdk.getInstance().login(game);
		assertTrue(HQSdk.getInstance().isInited());
		assertFalse(HQSdk.getInstance().isLogin());
		HQSdk.getInstance().login(game);
		assertTrue(HQSdk.getInstance().isLogin());
	}

	@Test
	public void mzwChannelRefusesUntilInitedAndLoggedInAndWhenOffline() throws Exception {
		DragonFarm game = launch();
		setStatic(MZWSdk.class, "instance", null);
		MZWSdk.getInstance().pay(game, order("mzw-before-init"));
		assertEquals("2", awaitReport("onDatas", "The sdk is not inited.").get("code"));
		MZWSdk.getInstance().login(game);
		assertTrue(MZWSdk.getInstance().isInited());
		assertFalse(MZWSdk.getInstance().isLogin());

		useMzwChannel();
		awaitCoreInit();
		FPay.getInstance().pay(order("mzw-not-logged-in"));
		assertEquals("5", awaitReport("onDatas", "The sdk is not login.").get("code"));
		// setCancelsLogin makes the core cancel, which is reported with code 5 and the core's
		// code=0 in the message.
		MzwCoreService.setCancelsLogin(true);
		try {
			FUser.getInstance().login();
		} finally {
			MzwCoreService.setCancelsLogin(false);
		}
		assertEquals("5", awaitReport("onDatas", "mzw login failed, code=0").get("code"));
		FUser.getInstance().login();
		// Login completes asynchronously, so the test waits for isLogin before going offline.
		await(() -> MZWSdk.getInstance().isLogin());
		offline();
		FPay.getInstance().pay(order("mzw-offline"));
		assertEquals("0", awaitReport("onDatas", "The network now is unavailable").get("code"));
		assertEquals(0, count("EV_HQ_PAY"));
	}

	@Test
	public void everyReportReachesTheStatsServer() throws Exception {
		launch();
		// A per-run mark used as the channel tags every report, so awaitReport cannot match a
		// report left by another test or run.
		String mark = "m" + System.nanoTime();
		useConfig("channel", mark);
		SDK.getInstance().onResult(3, mark + "-result");
		SDK.getInstance().payCallBack(1, mark + "-paid", "");
		HQMsgManager.getInstance().payData(order(mark + "-order"));
		// payData accepts a map as well as PayParams.
		HQMsgManager.getInstance().payData(Collections.singletonMap("orderId", mark + "-map"));
		SDK.getInstance().datasInit();
		SDK.getInstance().datasLogin();
		SDK.getInstance().datasLoginSuccess();
		SDK.getInstance().datasPay();
		SDK.getInstance().datasPaySuccess();
		LoginResult result = new LoginResult();
		result.setSid(mark + "-sid");
		// A login callback with a sid sends a loginData report carrying it.
		new FSDKListener().onLoginCallBack(result, "token");

		assertEquals("3", awaitReport("onDatas", mark + "-result").get("code"));
		awaitReport("payCallBack", mark + "-paid");
		assertEquals("60 gems", new JSONObject(awaitReport("payData", mark + "-order").get("param"))
				.getString("productName"));
		awaitReport("payData", mark + "-map");
		for (String step : new String[] { "init", "login", "loginSuccess", "pay", "paySuccess" }) {
			awaitReport("payDatas", "\"step\":\"" + step + "\"", "\"channel\":\"" + mark + "\"");
		}
		awaitReport("loginData", mark + "-sid");
	}
}
