/*
 * Platform services the game calls: achievements, scores, store pages, a dashboard and ads.
 */
package com.velbeto.match3Girls;


public interface IActivityRequestHandler {
	public void UnlockAchivement(String achivementID);
	public void postScore(int score, int height, int coins);
	public void GetLevelInMarket(int level);
	public void ShowScoreLoop();
	public void ShowVideoAd();
	public void showAds(boolean show);
}
