/*
 * Checks the plugin helpers. LPluginOpener binds to the core service the harness registers and
 * then unbinds it. EasyFor calls its callback once per element and makes no call for a null list.
 * NotFoundPluginException is a Resources.NotFoundException whose message ends with the path.
 */
package com.jaldara.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Looper;

import com.alsalin.dragonfarmii.AppHarness;
import com.jaldara.plugin.exception.NotFoundPluginException;
import com.jaldara.sdk.service.IMzwService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin helpers: the opener's bind and unbind, EasyFor, NotFoundPluginException.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {

	@Test
	public void openerBindsAndUnbindsAPluginServiceAndTheHelpersServeIt() throws Exception {
		// Registers the core service with the application, so the intent built below can be bound.
		AppHarness.registerCore(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IBinder[] bound = new IBinder[1];
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(IMzwService.class.getName()).setPackage(activity.getPackageName());
		assertTrue(LPluginOpener.bindService(activity, intent, connection));
		// The binder is handed over only when the main looper runs the connection callback, so the
		// looper is idled before bound[0] is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(IMzwService.Stub.asInterface(bound[0]));
		LPluginOpener.unBindService(activity, connection);
		// Unbinding records exactly this one connection.
		assertEquals(Arrays.asList(connection),
				shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections());

		List<String> visited = new ArrayList<String>();
		new EasyFor<String>(Arrays.asList("a", "b")) {
			@Override
			public void onNewElement(String item) {
				visited.add(item);
			}
		};
		// A null list never calls onNewElement, so visited is still just a and b.
		new EasyFor<String>(null) {
			@Override
			public void onNewElement(String item) {
				visited.add(item);
			}
		};
		assertEquals(Arrays.asList("a", "b"), visited);

		try {
			// It is caught as Resources.NotFoundException, which shows the subtype; the message is
			// a fixed prefix followed by the path.
			throw new NotFoundPluginException("/plugins/pay.apk");
		} catch (Resources.NotFoundException e) {
			assertEquals("Not found Plugin on :/plugins/pay.apk", e.getMessage());
		}
	}
}
