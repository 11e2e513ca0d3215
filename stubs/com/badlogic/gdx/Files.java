package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

/** Stand-in for the libGDX engine: the game's own files and the user's storage. */
public interface Files {
	public FileHandle internal(String path);
	public FileHandle external(String path);
}
