/*
 * Drives the MzwSdkController singleton against the core service that AppHarness registers. Each
 * callback is recorded as "name:code" in got, and the service's own actions are read from its log
 * tag. newProcess starts StandInServer, registers the core, clears the controller's static init
 * flag and builds a new activity.
 */
package com.jaldara.sdk.core;

import static com.alsalin.dragonfarmii.AppHarness.awaitCoreInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alsalin.dragonfarmii.AppHarness;
import com.jaldara.sdk.service.MzwOrder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * MzwSdkController over the core's service, bound as the app binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class MzwSdkControllerTest {
	private Activity activity;
	private final List<String> got = new ArrayList<String>();
	/**
	 * A singleton, so its state outlives one test; this is why newProcess resets its static init
	 * flag.
	 */
	private final MzwSdkController controller = MzwSdkController.getInstance();

	@Before
	public void newProcess() throws Exception {
		StandInServer.start();
		AppHarness.registerCore(RuntimeEnvironment.getApplication());
		AppHarness.setStatic(MzwSdkController.class, "init", false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Posts one gift code twice, so a code the service has not seen gives gift:1 and then gift:0.
	 * For that reason, callers pass a fresh code.
	 */
	void callEverything(String giftCode) {
		controller.doLogin((code, token) -> got.add("login:" + code));
		controller.doPay(new MzwOrder(), (code, order) -> got.add("pay:" + code));
		controller.doPostGiftCode(giftCode, (code, msg) -> got.add("gift:" + code));
		controller.doPostGiftCode(giftCode, (code, msg) -> got.add("gift:" + code));
		controller.doUpdateAuto(MzwSdkController.UPDATE_ISFORCED_YES);
		controller.doLogout();
	}

	@Test
	public void controllerTalksToTheCoreOnceItsServiceConnects() throws Exception {
		controller.init(activity, MzwSdkController.ORIENTATION_HORIZONTAL, (code, msg) -> got.add("init:" + code));
		awaitCoreInit();
		// The first logged call is the doInit sent once the service connects, carrying the
		// config's channels and menus and the orientation from init.
		assertEquals("doInit channels=[1, 2, 3] menus=[1, 2] point= orientation=2",
				ShadowLog.getLogsForTag("MzwCoreService").get(0).msg);
		callEverything("GIFT" + System.nanoTime());
		// pay:0 because nothing set the service to pay. The second gift post finds its code
		// already redeemed.
		assertEquals("[init:1, login:1, pay:0, gift:1, gift:0]", got.toString());
		assertEquals("doUpdateAuto isForced=1", ShadowLog.getLogsForTag("MzwCoreService").get(1).msg);
		assertEquals("doLogout", ShadowLog.getLogsForTag("MzwCoreService").get(2).msg);

		controller.destory();
		// destory unbinds exactly the one connection that init made.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		callEverything("AFTER");
		// Still five (init, login, pay and two gifts), because after destory no call reaches the
		// service or a callback.
		assertEquals(5, got.size());
	}

	@Test
	public void everyCallBeforeTheServiceConnectsDoesNothing() throws Exception {
		controller.doInit();
		callEverything("EARLY");
		controller.destory();
		// Runs queued main-thread work first, so the empty checks below can't pass merely because
		// that work had not run yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
		assertTrue(ShadowLog.getLogsForTag("MzwCoreService").isEmpty());
		// destory with no bound service leaves no connection to unbind.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
	}
}
