package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

/** Stand-in for the libGDX engine: the screen's size and the time between frames. */
public interface Graphics {
	public int getWidth();
	public int getHeight();
	/** Seconds since the last frame. */
	public float getDeltaTime();
	public GL10 getGL10();
}
