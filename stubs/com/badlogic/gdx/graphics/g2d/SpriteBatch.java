package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for the libGDX engine's sprite renderer: it draws nothing, and fails as the engine does
 * on a missing image.
 */
public class SpriteBatch {
	final Matrix4 projection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

	/**
	 * This stub accepts draw calls outside begin and end, while libGDX throws an
	 * IllegalStateException for them.
	 */
	public void begin() {
	}

	public void end() {
	}

	public void setColor(Color color) {
	}

	public Matrix4 getProjectionMatrix() {
		return projection;
	}

	public void setBlendFunction(int srcFunc, int dstFunc) {
	}

	public void dispose() {
	}

	void check(Object image) {
		if (image == null)
			throw new NullPointerException("nothing to draw");
	}

	public void draw(Texture texture, float x, float y) {
		check(texture);
	}

	public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		check(texture);
	}

	public void draw(TextureAtlas.AtlasRegion region, float x, float y) {
		check(region);
	}

	public void draw(TextureAtlas.AtlasRegion region, float x, float y, float originX, float originY,
			float width, float height, float scaleX, float scaleY, float rotation) {
		check(region);
	}
}
