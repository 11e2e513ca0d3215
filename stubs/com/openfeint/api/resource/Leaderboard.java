package com.openfeint.api.resource;

/** Stand-in for the OpenFeint game network: a leaderboard by its id. */
public class Leaderboard {
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
