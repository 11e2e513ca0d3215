package com.badlogic.gdx;

/** Stand-in for the libGDX engine: the services a backend sets before it creates the game. */
public class Gdx {
	public static Graphics graphics;
	public static Input input;
	public static Files files;
}
