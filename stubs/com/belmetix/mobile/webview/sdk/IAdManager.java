package com.belmetix.mobile.webview.sdk;

/** Stand-in for the Belmetix ad SDK: the ad manager's registration calls. */
public interface IAdManager {
	public enum RegistrationMode {
		RegistrationAdHoc, RegistrationAfterIntervalInLaunches, RegistrationAtLaunch
	}

	public void setRegistrationData(String key, String value);
	public void startRegistrationActivity();
	public void startMultiOfferActivity();
	public void clearRegistrationStorage();
	public void setRegistrationMode(RegistrationMode mode);
	public void setRegistrationInterval(int launches);
}
