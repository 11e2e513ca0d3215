package com.belmetix.mobile.webview.sdk;

import android.app.Application;

/** Stand-in for the Belmetix ad SDK: hands out the app's ad manager. */
public class AdManagerFactory {
	public static IAdManager createInstance(Application application) {
		return AdManager.getAdManagerInstance(application);
	}
}
