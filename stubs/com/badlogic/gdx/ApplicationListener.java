package com.badlogic.gdx;

/** Stand-in for the libGDX engine: the game's life cycle, called by a backend. */
public interface ApplicationListener {
	public void create();
	public void resize(int width, int height);
	public void render();
	public void pause();
	public void resume();
	public void dispose();
}
