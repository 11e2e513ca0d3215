package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the OpenFeint game network: unlocked achievements kept in memory. */
public class Achievement {
	static final Set<String> unlocked = new HashSet<String>();
	final String id;

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);
		public abstract void onFailure(String exceptionMessage);
	}

	public Achievement(String id) {
		this.id = id;
	}

	/**
	 * The callback runs before unlock returns, not after OpenFeint's server replies.
	 */
	public void unlock(UnlockCB cb) {
		String error = OpenFeint.notInitialized();
		if (error != null) {
			cb.onFailure(error);
			return;
		}
		boolean newUnlock = unlocked.add(id);
		Log.i("OpenFeint", "unlock " + id + (newUnlock ? "" : " again"));
		cb.onSuccess(newUnlock);
	}
}
