/*
 * Test helpers that start DragonFarm under Robolectric with StandInServer running and
 * MzwCoreService bound, then let tests swap the SDK config and wait for results. launch sets up
 * the server, the core binding and DragonFarm's statics before building the activity; useConfig
 * rewrites SDK's config by reflection and re-inits its components. await drives the main looper
 * until a condition holds, and the other waits and message readers build on it and on ShadowLog.
 */
package com.alsalin.dragonfarmii;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.jaldara.sdk.service.IMzwService;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxNotificationCenter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.MzwCoreService;
import standin.StandInServer;

/**
 * Runs the app as Android and the engine would: the stand-in servers, the core's binder
 * registered for its Intent (the host's part), DragonFarm built by Robolectric.
 */
public final class AppHarness {
	/** The last launch's controller, for lifecycle steps. */
	public static ActivityController<DragonFarm> controller;

	private AppHarness() {
	}

	/** Starts DragonFarm as a new process would, with the SDK inited from the SDK config. */
	public static DragonFarm launch() throws Exception {
		StandInServer.start();
		registerCore(RuntimeEnvironment.getApplication());
		// Statics outlive each test's activity, so they are reset before a new one is built.
		setStatic(DragonFarm.class, "fsdkListener", null);
		setStatic(DragonFarm.class, "luaRequired", false);
		controller = Robolectric.buildActivity(DragonFarm.class).create().start().resume();
		return controller.get();
	}

	/** The host's part of binding: the stand-in core answers the IMzwService Intent. */
	public static void registerCore(Application app) {
		Intent intent = new Intent(IMzwService.class.getName()).setPackage(app.getPackageName());
		// The Intent must match the one DynamicHandler binds with, the IMzwService name plus this
		// package, or the binding finds no service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, MzwCoreService.class),
				Robolectric.buildService(MzwCoreService.class).create().get().onBind(intent));
	}

	/**
	 * Re-inits the SDK's components from its config with these changes, as a build whose SDK
	 * config says so would (e.g. channel=1021 with the MZW components).
	 */
	public static void useConfig(String... keyValues) throws Exception {
		Properties configs = new Properties();
		// Unlike SDK.init, this loads the raw stream, which Properties reads as ISO-8859-1, so
		// only ASCII values read the same.
		try (InputStream in = DragonFarm.instance.getAssets().open("sdk_config.properties")) {
			configs.load(in);
		}
		// keyValues alternate key and value and need an even count; each pair overrides or adds
		// one config entry.
		for (int i = 0; i < keyValues.length; i += 2) {
			configs.setProperty(keyValues[i], keyValues[i + 1]);
		}
		Field params = SDK.class.getDeclaredField("sdkParams");
		params.setAccessible(true);
		// Replacing sdkParams by reflection and re-running both inits repeats the end of SDK.init
		// without reloading the activity.
		params.set(SDK.getInstance(), new SDKConfigData(configs));
		FUser.getInstance().init();
		FPay.getInstance().init();
	}

	public static void useMzwChannel() throws Exception {
		useConfig("channel", "1021", "UserComponent", "com.bribenex.sdk.mzw.MZWUser",
				"PayComponent", "com.bribenex.sdk.mzw.MZWPay");
	}

	/** Waits until the stand-in core's service is connected and got doInit. */
	public static void awaitCoreInit() throws Exception {
		await(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MzwCoreService")) {
				// A log line from MzwCoreService that starts with doInit is taken as the sign.
				if (item.msg.startsWith("doInit")) {
					return true;
				}
			}
			return false;
		});
	}

	/** Runs the UI thread until the condition holds, for at most ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			// Idling first runs the UI-thread work already posted, such as DynamicHandler's
			// binding, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Sleeping 20 ms between checks gives background threads time; after 10000 ms the test
			// fails.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits for a report at the stats server whose decoded param holds all the texts. */
	public static Map<String, String> awaitReport(String name, String... texts) throws Exception {
		StandInServer server = StandInServer.start();
		@SuppressWarnings("unchecked")
		Map<String, String>[] found = new Map[1];
		await(() -> {
			for (Map<String, String> report : server.reports(name)) {
				boolean all = true;
				for (String text : texts) {
					// A report with no param is checked as the text null.
					all &= String.valueOf(report.get("param")).contains(text);
				}
				// A match replaces any earlier one and a miss keeps it, so the last matching
				// report wins; with no texts every report matches.
				found[0] = all ? report : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** What the game received through Cocos2dxNotificationCenter, oldest first. */
	public static List<String> gameMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxNotificationCenter.TAG)) {
			// Only INFO-level lines under that tag count as messages.
			if (item.type == Log.INFO) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	/** The last message to the game that starts with this event, or null. */
	public static String gameMessage(String event) {
		String found = null;
		for (String message : gameMessages()) {
			// Later matches overwrite earlier ones, so the newest message with this prefix is
			// returned.
			if (message.startsWith(event)) {
				found = message;
			}
		}
		return found;
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The null target works only for a static field.
		field.set(null, value);
	}
}
