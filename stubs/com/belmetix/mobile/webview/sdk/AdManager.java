package com.belmetix.mobile.webview.sdk;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Belmetix ad SDK's ad manager, one per app: no ad service, each call logged.
 * The client package's update host is the system property belmetix.jsUpdateHost, this machine
 * when unset.
 */
public class AdManager implements IAdManager {
	static final String TAG = "Belmetix SDK";
	static final Map<Application, AdManager> instances = new HashMap<Application, AdManager>();

	public static synchronized AdManager getAdManagerInstance(Application application) {
		AdManager instance = instances.get(application);
		if (instance == null) {
			instance = new AdManager();
			instances.put(application, instance);
		}
		return instance;
	}

	public void setPackageUpdateInProgress(boolean inProgress) {
		Log.d(TAG, "package update in progress: " + inProgress);
	}

	public String getJsUpdateHostString() {
		return System.getProperty("belmetix.jsUpdateHost", "http://127.0.0.1:8080");
	}

	@Override public void setRegistrationData(String key, String value) { Log.i(TAG, "setRegistrationData " + key); }
	@Override public void startRegistrationActivity() { Log.i(TAG, "startRegistrationActivity"); }
	@Override public void startMultiOfferActivity() { Log.i(TAG, "startMultiOfferActivity"); }
	@Override public void clearRegistrationStorage() { Log.i(TAG, "clearRegistrationStorage"); }
	@Override public void setRegistrationMode(RegistrationMode mode) { Log.i(TAG, "setRegistrationMode " + mode); }
	@Override public void setRegistrationInterval(int launches) { Log.i(TAG, "setRegistrationInterval " + launches); }
}
