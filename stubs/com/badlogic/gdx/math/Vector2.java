package com.badlogic.gdx.math;

/** Stand-in for the libGDX engine: a 2D vector. */
public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 cpy() {
		return new Vector2(x, y);
	}
}
