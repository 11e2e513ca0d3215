package com.velbeto.match3Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {

	@Test
	public void launcherStartsFullScreenAndRendersTheGame() {
		HelloWorldAndroid activity = Robolectric.buildActivity(HelloWorldAndroid.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		FrameLayout content = activity.findViewById(android.R.id.content);
		FrameLayout layout = (FrameLayout) content.getChildAt(0);
		assertTrue(layout.getChildAt(0).getWidth() > 0);
		assertNotNull(HelloWorldAndroid._game._juego._texAtlas.findRegion("c40"));
		assertTrue(HelloWorldAndroid._game._tempoCyberCoco.Count < 400);
		assertEquals(1, ShadowLog.getLogsForTag("OpenFeint").stream().filter(l -> l.msg.startsWith("initialize Pilot Jump")).count());
	}
}
