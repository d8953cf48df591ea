/*
 * Tests the loader behind MzwSdkController.init. It fetches the config from StandInServer, keeps
 * its channels, menus and pay_once title, and copies the bundled olsdk_core asset to the dest
 * path. When the config names an update, it downloads that update over the copy, then binds the
 * core. The lower tests call IOUtils, HttpUtils and DownloadCommand directly on the same files.
 * The server is shared per JVM, so a test that changes it restores it in a finally block.
 */
package com.jaldara.sdk.dynamic;

import static com.alsalin.dragonfarmii.AppHarness.awaitCoreInit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsalin.dragonfarmii.AppHarness;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.dynamic.command.DownloadCommand;
import com.jaldara.sdk.dynamic.utils.FileMD5;
import com.jaldara.sdk.dynamic.utils.HttpUtils;
import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * The MZW dynamic loader: the config, an update or the bundled core, as MzwSdkController.init
 * runs it, and the file rules under it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLoaderTest {
	private Activity activity;
	private StandInServer server;

	@Before
	public void newProcess() throws Exception {
		server = StandInServer.start();
		AppHarness.registerCore(RuntimeEnvironment.getApplication());
		AppHarness.setStatic(MzwSdkController.class, "init", false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Reads the whole core file at IOUtils.getDestPath, the file the loader writes for the core it
	 * binds.
	 */
	byte[] dest() throws Exception {
		return Files.readAllBytes(new File(IOUtils.getDestPath(activity)).toPath());
	}

	@Test
	public void initTakesTheConfigCopiesTheBundledCoreThenAPublishedUpdateAndBinds() throws Exception {
		MzwSdkController.getInstance().init(activity, MzwSdkController.ORIENTATION_VERTICAL, (code, msg) -> { });
		awaitCoreInit();
		assertEquals(Arrays.asList(1, 2, 3), MzwSdkController.getCHANNELS());
		assertEquals(Arrays.asList(1, 2), MzwSdkController.getMENUS());
		// The server sends this title URL-encoded, so the assertion shows that the loader stores
		// it decoded.
		assertEquals("首充礼包", activity.getSharedPreferences("pay_once", Context.MODE_PRIVATE).getString("title", null));
		try (InputStream bundled = activity.getAssets().open("olsdk_core")) {
			assertArrayEquals(bundled.readAllBytes(), dest());
		}
		assertEquals(3, IOUtils.getAssetsVersion(activity));

		ShadowLog.reset();
		// With an update published, the config's updatePath names the update URL, so the second
		// init is expected to replace the bundled copy with these bytes.
		server.publishUpdate("core 4".getBytes(StandardCharsets.UTF_8));
		try {
			MzwSdkController.getInstance().init(activity, MzwSdkController.ORIENTATION_VERTICAL, (code, msg) -> { });
			awaitCoreInit();
		} finally {
			// Withdrawn in finally because the server outlives this test and would otherwise offer
			// the update to every later one.
			server.publishUpdate(null);
		}
		assertEquals("core 4", new String(dest(), StandardCharsets.UTF_8));
	}

	@Test
	public void withoutAConfigOrWithABadDownloadTheBundledCoreStaysAndTheCoreStillBinds() throws Exception {
		// Without the pay_once offer the config must still parse: its channels come through.
		server.setPayOnceOffered(false);
		try {
			assertEquals(Arrays.asList(1, 2, 3), HttpUtils.loadConfig(activity).getChannels());
		} finally {
			server.setPayOnceOffered(true);
		}
		// With the config path switched off, the server answers 404 and loadConfig gives null, yet
		// init still leaves a core at the dest path and binds.
		server.setConfigServed(false);
		try {
			assertNull(HttpUtils.loadConfig(activity));
			MzwSdkController.getInstance().init(activity, MzwSdkController.ORIENTATION_VERTICAL, (code, msg) -> { });
			awaitCoreInit();
		} finally {
			server.setConfigServed(true);
		}
		assertTrue(new File(IOUtils.getDestPath(activity)).exists());

		List<Boolean> results = new ArrayList<Boolean>();
		// No update is published, so the download gets a 404. The callback then receives false,
		// and no temp file is left behind.
		new DownloadCommand("http://sdk.gamestore.example/update/mzw.jar", activity, results::add).run();
		assertEquals(Arrays.asList(false), results);
		assertFalse(new File(IOUtils.getTempPath(activity)).exists());
	}

	@Test
	public void checkLocalRawTakesTheCoreOrAMatchingDownloadOnly() throws Throwable {
		File dest = new File(IOUtils.getDestPath(activity));
		File temp = new File(IOUtils.getTempPath(activity));
		// dest holds the byte 1 and temp the byte 2, so each file has its own MD5 to match
		// against.
		Files.write(dest.toPath(), new byte[] { 1 });
		Files.write(temp.toPath(), new byte[] { 2 });
		assertTrue(IOUtils.checkLocalRaw(activity, FileMD5.getFileMD5String(dest.getPath())));
		// A digest that matches neither file is refused.
		assertFalse(IOUtils.checkLocalRaw(activity, "0123456789abcdef0123456789abcdef"));
		// A digest that matches the temp file is accepted, and the line after shows that dest then
		// holds the temp file's bytes.
		assertTrue(IOUtils.checkLocalRaw(activity, FileMD5.getFileMD5String(temp.getPath())));
		assertArrayEquals(new byte[] { 2 }, dest());
	}

	@Test
	public void copyEngUnpacksTheLanguageData() throws Exception {
		IOUtils.copyEng(activity);
		for (String name : new String[] { "LANGUAGE_DATA", "EXPECTED_FILE" }) {
			// Each of these private static fields holds a path, and copyEng must leave a regular
			// file at both.
			java.lang.reflect.Field languageData = IOUtils.class.getDeclaredField(name);
			languageData.setAccessible(true);
			assertTrue(name, new File((String) languageData.get(null)).isFile());
		}
	}

	@Test
	public void wifiIsOnlyAnActiveWifiNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only an active network of TYPE_WIFI counts. A connected mobile network does not, and
		// having no active network at all gives false rather than an exception.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(HttpUtils.isWifiEnable(activity));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(HttpUtils.isWifiEnable(activity));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(HttpUtils.isWifiEnable(activity));
	}
}
