/*
 * Initializes OpenFeint once at application start, using the game's name, key, secret and ID
 * constants. Setup also passes an options map that selects the default cloud storage compression
 * strategy, plus a delegate that overrides nothing.
 */
package com.velbeto.match3Girls;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.Map;

public class myApplication extends Application {

	static final String gameID = "YOUR_GAME_ID";
	static final String gameName = "Pilot Jump";
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";
	 
	@Override
	public void onCreate() {
		super.onCreate();

		Map<String, Object> options = new HashMap<String, Object>();
		options.put("SettingCloudStorageCompressionStrategy",
				"CloudStorageCompressionStrategyDefault");

		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey,
				gameSecret, gameID, options);

		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
		});
	}
}
