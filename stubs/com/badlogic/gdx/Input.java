package com.badlogic.gdx;

/** Stand-in for the libGDX engine: touch in pixels, y down, and the accelerometer. */
public interface Input {
	public int getX();
	public int getY();
	/** True while the screen is touched. */
	public boolean isTouched();
	/** True in the one frame that follows a new touch. */
	public boolean justTouched();
	public float getAccelerometerX();
}
