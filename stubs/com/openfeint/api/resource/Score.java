package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the OpenFeint game network: each board's best score kept in memory. */
public class Score {
	static final Map<String, Long> best = new HashMap<String, Long>();
	final long score;

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
		public abstract void onFailure(String exceptionMessage);
	}

	public Score(long score, String displayText) {
		this.score = score;
	}

	/**
	 * The callback runs before submitTo returns, not after OpenFeint's server replies.
	 */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		String error = OpenFeint.notInitialized();
		if (error != null) {
			cb.onFailure(error);
			return;
		}
		Long old = best.get(leaderboard.id);
		boolean newHighScore = old == null || score > old;
		if (newHighScore)
			best.put(leaderboard.id, score);
		Log.i("OpenFeint", "score " + score + " to " + leaderboard.id + (newHighScore ? " new high score" : ""));
		cb.onSuccess(newHighScore);
	}
}
