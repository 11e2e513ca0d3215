package com.openfeint.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the OpenFeint game network: no server, the game's settings kept in memory. */
public class OpenFeint {
	static OpenFeintSettings settings;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeint.settings = settings;
		Log.i("OpenFeint", "initialize " + settings.name + " " + settings.id + " " + settings.settings);
	}

	/** Null when the game is initialized, else why not. */
	public static String notInitialized() {
		return settings == null ? "OpenFeint is not initialized" : null;
	}
}
