/*
 * Gives every lifecycle hook an empty body, so a channel's subclass overrides only the hooks it
 * uses and the rest do nothing.
 */
package com.bribenex.sdk;

import android.content.Intent;

/**
 * Lifecycle hooks that SDK forwards from the game activity; a channel overrides the ones it needs.
 */
public class ActivityCallbackAdapter {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
