package com.millennialmedia.android;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

/** Stand-in for the Millennial Media ad view: no ad network here, so every request fails. */
public class MMAdView extends View {
	static final String TAG = "MMAdView";
	MMAdListener listener;

	public interface MMAdListener {
		public void MMAdFailed(MMAdView adview);
		public void MMAdReturned(MMAdView adview);
		public void MMAdClickedToNewBrowser(MMAdView adview);
		public void MMAdClickedToOverlay(MMAdView adview);
		public void MMAdOverlayLaunched(MMAdView adview);
		public void MMAdRequestIsCaching(MMAdView adview);
	}

	public MMAdView(Activity context, String apid, String adType, boolean testMode, Hashtable<String, String> metaData) {
		super(context);
		Log.i(TAG, "new " + apid + " " + adType + " test=" + testMode + " " + metaData);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void updateUserLocation(Location location) {
		Log.i(TAG, "updateUserLocation " + location.getLatitude() + "," + location.getLongitude());
	}

	/**
	 * MMAdFailed runs before callForAd returns, whereas the real SDK reports back after its
	 * network request.
	 */
	public void callForAd() {
		Log.i(TAG, "callForAd: no ad network");
		if (listener != null)
			listener.MMAdFailed(this);
	}
}
