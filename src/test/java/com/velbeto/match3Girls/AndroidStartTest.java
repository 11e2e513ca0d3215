/*
 * Robolectric tests for the Android entry points: the HelloWorldAndroid activity, the application
 * class, and the boot broadcast. The tests check the window, the rendered game, the ad targeting
 * map, ad requests, game-network calls, market links and back key handling. Most checks count
 * ShadowLog entries by tag and message prefix instead of inspecting the ad or network objects.
 * start() runs the activity through setup and then advances the paused main looper by 500 ms, so
 * posted and delayed startup work has run before the asserts.
 */
package com.velbeto.match3Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {

	static HelloWorldAndroid start() {
		HelloWorldAndroid activity = Robolectric.buildActivity(HelloWorldAndroid.class).setup().get();
		// Without this idle, work posted during startup would not have run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	static long logs(String tag, String start) {
		// Prefix matching means a message that equals the start string also counts.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
	}

	@Test
	public void launcherStartsFullScreenAndRendersTheGame() {
		HelloWorldAndroid activity = start();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		FrameLayout content = activity.findViewById(android.R.id.content);
		FrameLayout layout = (FrameLayout) content.getChildAt(0);
		// A non-zero width shows the game view was laid out.
		assertTrue(layout.getChildAt(0).getWidth() > 0);
		assertNotNull(HelloWorldAndroid._game._juego._texAtlas.findRegion("c40"));
		assertTrue(HelloWorldAndroid._game._tempoCyberCoco.Count < 400);
		// no location here: the ad targeting goes without it
		assertFalse(activity._map.containsKey("latitude"));
		assertEquals("10-80", activity._map.get("age"));
		// Startup alone leads to at least two ad requests.
		assertTrue(logs("MMAdView", "callForAd") >= 2);
	}

	@Test
	public void applicationInitializesTheGameNetwork() {
		// Robolectric creates the application class named in the manifest, so this also proves the
		// manifest names myApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof myApplication);
		assertEquals(1, logs("OpenFeint", "initialize Pilot Jump YOUR_GAME_ID {SettingCloudStorageCompressionStrategy=CloudStorageCompressionStrategyDefault}"));
	}

	@Test
	public void bootCompletedStartsThePushAds() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is only delivered when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logs("Airpush", "started AIRPUSH_APP_ID"));
	}

	@Test
	public void lastKnownLocationGoesIntoTheAdTargeting() {
		Context app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before the activity starts, so it may read the
		// last known location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// Passing false accepts a provider even when it is disabled, so a provider name is always
		// available for the fake fix.
		String provider = locations.getBestProvider(criteria, false);
		Location location = new Location(provider);
		location.setLatitude(12.5);
		location.setLongitude(-3.25);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// This must happen before start(), because the activity reads the location while starting.
		shadowOf(locations).simulateLocation(location);

		HelloWorldAndroid activity = start();
		assertEquals("12.5", activity._map.get("latitude"));
		assertEquals("-3.25", activity._map.get("longitude"));
		assertEquals(1, logs("MMAdView", "updateUserLocation 12.5,-3.25"));
	}

	@Test
	public void showAdsAsksForAnAdOnlyWhenShown() {
		HelloWorldAndroid activity = start();
		// A baseline is taken because startup has already asked for ads.
		long requests = logs("MMAdView", "callForAd");
		activity.showAds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests, logs("MMAdView", "callForAd"));
		activity.showAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests + 1, logs("MMAdView", "callForAd"));
	}

	@Test
	public void aRecreatedActivityBuildsItsOwnAdView() {
		// recreate replaces the activity, so the static interAdView must be tied to the new
		// instance and not the destroyed one.
		HelloWorldAndroid activity = Robolectric.buildActivity(HelloWorldAndroid.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertSame(activity, HelloWorldAndroid.interAdView.getContext());
	}

	@Test
	public void achievementsScoresAndDashboardGoToTheGameNetwork() {
		HelloWorldAndroid activity = start();
		activity.UnlockAchivement("968162");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, logs("OpenFeint", "unlock 968162"));

		// Each of the three values goes to its own leaderboard, in the order height, coins and
		// score ids seen in the logs.
		activity.postScore(470, 350, 12);
		assertEquals(1, logs("OpenFeint", "score 470 to 767956"));
		assertEquals(1, logs("OpenFeint", "score 350 to 767966"));
		assertEquals(1, logs("OpenFeint", "score 12 to 767976"));

		activity.ShowScoreLoop();
		assertEquals(1, logs("OpenFeint", "Dashboard.open"));
	}

	@Test
	public void marketLinksForLevelPacksOneToFour() {
		HelloWorldAndroid activity = start();
		for (int level = 1; level <= 4; level++) {
			activity.GetLevelInMarket(level);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=com.example.levelpack" + level, intent.getDataString());
		}
		// There is no pack for level 5. An activity is still started, but with no data URI.
		activity.GetLevelInMarket(5);
		assertNull(shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void backKeyReachesTheGameOnlyOnItsFirstPress() {
		HelloWorldAndroid activity = start();
		// The back key only reaches the game while it is in the Playing menu.
		HelloWorldAndroid._game._currentMenu = HelloWorld.enumCurMenu.Playing;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(HelloWorldAndroid._game._juego.MainMenu);

		HelloWorldAndroid._game._juego.MainMenu = false;
		// A repeat count of 1 marks a held key, which must not reach the game again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, back.getEventTime(), 1));
		assertFalse(HelloWorldAndroid._game._juego.MainMenu);
	}

	@Test
	public void clearRegistrationDataReachesTheAdManager() {
		start().clearRegistrationData();
		assertEquals(1, logs("Belmetix SDK", "clearRegistrationStorage"));
	}
}
