/*
 * Supplies the engine's graphics, input and file services to tests, and installs itself into Gdx's
 * static fields when constructed, so it must be built before the game is created. Touch state
 * changes only through touch and release, and tap wraps those two calls around two renders.
 * Handler records each platform request as one text line, in call order.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A test double of the engine's services: a 480x854 screen at 60 frames a second, the assets folder, a temporary external folder. */
class TestGdx implements Graphics, Input, Files {
	int x, y;
	boolean touched, justTouched;
	float accelerometerX;
	final File external;

	/**
	 * Each instance makes a new temporary folder for external files, so data saved in one test
	 * does not reach another test.
	 */
	TestGdx() throws IOException {
		external = java.nio.file.Files.createTempDirectory("external").toFile();
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
	}

	void touch(int x, int y) {
		this.x = x;
		this.y = y;
		// justTouched stays true until release, so a game rendered twice between touch and release
		// sees a fresh press in both frames; tap avoids this by releasing before its second
		// render.
		touched = justTouched = true;
	}

	void release() {
		touched = justTouched = false;
	}

	/** A touch for one frame of the game, then one frame without it. */
	void tap(HelloWorld game, int x, int y) {
		touch(x, y);
		game.render();
		release();
		game.render();
	}

	public int getWidth() { return 480; }
	public int getHeight() { return 854; }
	public float getDeltaTime() { return 1 / 60f; }
	public GL10 getGL10() { return mask -> { }; }
	public int getX() { return x; }
	public int getY() { return y; }
	public boolean isTouched() { return touched; }
	public boolean justTouched() { return justTouched; }
	public float getAccelerometerX() { return accelerometerX; }
	/**
	 * Resolves against an assets folder under the working directory, so tests must run from the
	 * folder that holds it.
	 */
	public FileHandle internal(String path) { return new FileHandle(path, new File("assets", path)); }
	public FileHandle external(String path) { return new FileHandle(path, new File(external, path)); }

	/** Records what the game asks of its platform. */
	static class Handler implements IActivityRequestHandler {
		final List<String> calls = new ArrayList<String>();

		public void UnlockAchivement(String achivementID) { calls.add("unlock " + achivementID); }
		public void postScore(int score, int height, int coins) { calls.add("postScore " + score + " " + height + " " + coins); }
		public void GetLevelInMarket(int level) { calls.add("market " + level); }
		public void ShowScoreLoop() { calls.add("dashboard"); }
		public void ShowVideoAd() { calls.add("video"); }
		public void showAds(boolean show) { calls.add("ads " + show); }
	}
}
