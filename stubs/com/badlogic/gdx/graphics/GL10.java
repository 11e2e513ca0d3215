package com.badlogic.gdx.graphics;

/** Stand-in for the libGDX engine's OpenGL ES 1.0 calls; the stand-in renders nothing. */
public interface GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_ONE = 1;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;

	public void glClear(int mask);
}
