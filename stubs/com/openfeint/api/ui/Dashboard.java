package com.openfeint.api.ui;

import android.util.Log;

/** Stand-in for the OpenFeint game network's dashboard: opening it is only logged. */
public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard.open");
	}
}
