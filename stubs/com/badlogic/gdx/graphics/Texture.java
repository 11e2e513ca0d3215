package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

/** Stand-in for the libGDX engine: an image read from its file, so a missing one fails at load. */
public class Texture {
	byte[] data;

	public Texture(FileHandle file) {
		data = file.readBytes();
	}

	public void dispose() {
		data = null;
	}
}
