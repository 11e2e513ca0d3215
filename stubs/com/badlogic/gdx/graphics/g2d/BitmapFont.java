package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

/** Stand-in for the libGDX engine: a built-in font, or a BMFont text file with its image. */
public class BitmapFont {
	String description;
	Texture image;

	public BitmapFont() {
	}

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		description = fontFile.readString();
		image = new Texture(imageFile);
	}

	public void setColor(Color color) {
	}

	public void draw(SpriteBatch spriteBatch, CharSequence str, float x, float y) {
	}

	public void dispose() {
	}
}
