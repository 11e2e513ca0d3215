package com.badlogic.gdx.audio;

/** Stand-in for the libGDX engine: a streamed song. */
public interface Music {
	public void play();
	public void dispose();
}
