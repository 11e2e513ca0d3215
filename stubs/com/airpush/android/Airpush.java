package com.airpush.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Airpush push-ad SDK: starting it is only logged. */
public class Airpush {
	public Airpush(Context context, String appId, String apiKey) {
		Log.i("Airpush", "started " + appId + " for " + context.getPackageName());
	}
}
