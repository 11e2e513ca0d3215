package com.badlogic.gdx.audio;

/** Stand-in for the libGDX engine: a short sound effect. */
public interface Sound {
	public void play();
	public void dispose();
}
