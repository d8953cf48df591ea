/*
 * Reads a component's class name from the SDK config and builds that class by reflection with
 * SDK's activity.
 */
package com.bribenex.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Makes a channel's components from the class names that the SDK config gives.
 */
public class ComponentFactory {
	private static final String TAG = "ComponentFactory";
	/** Config keys by component type: 1 user, 2 pay, 3 menu. */
	private static final String[] KEYS = { null, "UserComponent", "PayComponent", "MenuComponent" };
	private static ComponentFactory instance;

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * Constructs the named class with SDK's activity; null where the config names none.
	 */
	public Object initComponent(int type) {
		// type must be 1 to 3; slot 0 holds no key. For example, type 1 reads the UserComponent
		// entry.
		String name = SDK.getInstance().getSDKParams().getString(KEYS[type]);
		if (name == null || name.isEmpty()) {
			return null;
		}
		try {
			// Needs a public constructor taking one Activity; a missing class or constructor, or
			// one that throws, is logged and gives null.
			return Class.forName(name).getConstructor(Activity.class)
					.newInstance(SDK.getInstance().getContext());
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, "cannot make component " + name, e);
			return null;
		}
	}
}
