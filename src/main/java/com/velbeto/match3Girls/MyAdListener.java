/*
 * Receives the Millennial Media ad view callbacks. Every handler just builds a local string and
 * drops it, so no ad event changes any state or reaches the game.
 */
package com.velbeto.match3Girls;

import com.millennialmedia.android.MMAdView;

	public class MyAdListener implements MMAdView.MMAdListener {

		@Override
		public void MMAdFailed(MMAdView arg0) {
			String fail = "fail";
			fail = fail + "h";
		}                

		@Override
		public void MMAdClickedToNewBrowser(MMAdView arg0) {
			String fail = "fail";
			fail = fail + "h";
		}

		@Override
		public void MMAdClickedToOverlay(MMAdView arg0) {
			String fail = "fail";
			fail = fail + "h";
		}

		@Override
		public void MMAdOverlayLaunched(MMAdView arg0) {
			String fail = "fail";
			fail = fail + "h";
		}                                

		@Override
		public void MMAdRequestIsCaching(MMAdView arg0) {
				String fail = "fail";
				fail = fail + "h";
		}

		@Override
		public void MMAdReturned(MMAdView arg0) {
			String fail = "fail";
			fail = fail + "h";
		}                                                
	};
