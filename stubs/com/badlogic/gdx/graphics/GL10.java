package com.badlogic.gdx.graphics;

/** Stand-in for the libGDX engine's OpenGL ES 1.0 calls; the stand-in renders nothing. */
public interface GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;

	public void glClear(int mask);
}
