package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * Stand-in for libGDX's JOGL desktop backend: an AWT window of the given size whose mouse is the
 * touch screen; the game runs about 60 frames a second on its own thread, and nothing is drawn.
 */
public class JoglApplication implements Graphics, Input, Files {
	public final ApplicationListener listener;
	final Frame frame;
	final Canvas canvas = new Canvas();
	final GL10 gl = mask -> { };
	volatile boolean running = true;
	volatile boolean touched, pressed;
	volatile int mouseX, mouseY;
	boolean justTouched;
	float deltaTime;

	/**
	 * useGL20 is ignored here, so getGL10 never returns null, unlike libGDX, where it is null once
	 * GL 2.0 is in use.
	 */
	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		this.listener = listener;
		MouseAdapter mouse = new MouseAdapter() {
			@Override public void mousePressed(MouseEvent e) { mouseMoved(e); touched = pressed = true; }
			@Override public void mouseReleased(MouseEvent e) { mouseMoved(e); touched = false; }
			@Override public void mouseDragged(MouseEvent e) { mouseMoved(e); }
			@Override public void mouseMoved(MouseEvent e) { mouseX = e.getX(); mouseY = e.getY(); }
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.setPreferredSize(new Dimension(width, height));
		frame = new Frame(title);
		frame.add(canvas);
		frame.setResizable(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) { running = false; }
		});
		frame.pack();
		frame.setVisible(true);
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
		new Thread(this::run, "JoglApplication").start();
	}

	void run() {
		listener.create();
		listener.resize(getWidth(), getHeight());
		long lastFrame = System.nanoTime();
		while (running) {
			long now = System.nanoTime();
			deltaTime = (now - lastFrame) / 1e9f;
			lastFrame = now;
			justTouched = pressed;
			pressed = false;
			listener.render();
			try { Thread.sleep(16); } catch (InterruptedException e) { break; }
		}
		listener.pause();
		listener.dispose();
		frame.dispose();
		System.exit(0);
	}

	@Override public int getWidth() { return canvas.getWidth(); }
	@Override public int getHeight() { return canvas.getHeight(); }
	@Override public float getDeltaTime() { return deltaTime; }
	@Override public GL10 getGL10() { return gl; }

	@Override public int getX() { return mouseX; }
	@Override public int getY() { return mouseY; }
	@Override public boolean isTouched() { return touched; }
	@Override public boolean justTouched() { return justTouched; }
	@Override public float getAccelerometerX() { return 0; }

	/** Relative to the working directory, else from the classpath. */
	@Override public FileHandle internal(String path) { return new FileHandle(path, new File(path)); }
	/** Under the user's home. */
	@Override public FileHandle external(String path) { return new FileHandle(path, new File(System.getProperty("user.home"), path)); }
}
