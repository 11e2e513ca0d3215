package com.badlogic.gdx.math;

/** Stand-in for the libGDX engine: a 4x4 matrix, column-major. */
public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		val[0] = val[5] = val[10] = val[15] = 1;
	}

	/** An orthographic projection of the rectangle from (x, y), depth 0 to 1. */
	public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
		float near = 0, far = 1;
		java.util.Arrays.fill(val, 0);
		val[0] = 2 / width;
		val[5] = 2 / height;
		val[10] = -2 / (far - near);
		val[12] = -(2 * x + width) / width;
		val[13] = -(2 * y + height) / height;
		val[14] = -(far + near) / (far - near);
		val[15] = 1;
		return this;
	}
}
