/*
 * Runs the app's start as a test: it launches DragonFarm, makes the engine's first call, hqInit,
 * and prints every message the game received instead of asserting on them.
 */
package com.alsalin.dragonfarmii;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): Robolectric hosts DragonFarm as Android's launcher would start it,
 * then the engine makes its first call, hqInit, and the game's messages are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		AppHarness.launch();
		DragonFarm.hqInit();
		for (String message : AppHarness.gameMessages()) {
			System.out.println("game received: " + message);
		}
	}
}
