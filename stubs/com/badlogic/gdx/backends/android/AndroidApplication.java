/*
 * In this stub, create, resize and render run on the main thread from view and Handler callbacks,
 * unlike libGDX, whose Android backend calls them on its GL rendering thread.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX's Android backend: the game runs in a plain View that fills its parent,
 * created once the view has its size and rendered every ~16 ms on the main thread; nothing is
 * drawn. Touch comes from the view, the accelerometer from the SensorManager.
 */
public class AndroidApplication extends Activity implements Graphics, Input, Files, SensorEventListener {
	ApplicationListener listener;
	View view;
	final Handler handler = new Handler(Looper.getMainLooper());
	final GL10 gl = mask -> { };
	boolean created, running;
	boolean touched, pressed, justTouched;
	int touchX, touchY;
	float accelerometerX, deltaTime;
	long lastFrame;

	final Runnable frame = new Runnable() {
		@Override public void run() {
			long now = SystemClock.uptimeMillis();
			deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			justTouched = pressed;
			pressed = false;
			listener.render();
			handler.postDelayed(this, 16);
		}
	};

	/**
	 * useGL2 is ignored here, so getGL10 always gives the no-op GL10, whereas libGDX switches to
	 * OpenGL ES 2.0 when it is asked for and the device supports it.
	 */
	public View initializeForView(final ApplicationListener listener, boolean useGL2, FillResolutionStrategy strategy, int depth) {
		this.listener = listener;
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
		view = new View(this) {
			@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				if (!created) {
					created = true;
					listener.create();
					start();
				}
				listener.resize(w, h);
			}
		};
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Only the event's first pointer is read, and ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// are not handled, so a second finger does not count as a new touch, unlike libGDX, which
		// tracks each pointer.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN)
					touched = pressed = true;
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					touched = false;
				return true;
			}
		});
		return view;
	}

	void start() {
		if (!running) {
			running = true;
			lastFrame = SystemClock.uptimeMillis();
			handler.postDelayed(frame, 16);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		if (created) {
			listener.resume();
			start();
		}
	}

	@Override protected void onPause() {
		SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensors != null)
			sensors.unregisterListener(this);
		if (created) {
			handler.removeCallbacks(frame);
			running = false;
			listener.pause();
		}
		super.onPause();
	}

	@Override protected void onDestroy() {
		if (created)
			listener.dispose();
		super.onDestroy();
	}

	@Override public void onSensorChanged(SensorEvent event) { accelerometerX = event.values[0]; }
	@Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override public int getWidth() { return view.getWidth(); }
	@Override public int getHeight() { return view.getHeight(); }
	@Override public float getDeltaTime() { return deltaTime; }
	@Override public GL10 getGL10() { return gl; }

	@Override public int getX() { return touchX; }
	@Override public int getY() { return touchY; }
	@Override public boolean isTouched() { return touched; }
	@Override public boolean justTouched() { return justTouched; }
	@Override public float getAccelerometerX() { return accelerometerX; }

	/** From the app's assets. */
	@Override public FileHandle internal(String path) { return new AssetHandle(path); }
	/** Under the external storage. */
	@Override public FileHandle external(String path) { return new FileHandle(path, new File(Environment.getExternalStorageDirectory(), path)); }

	class AssetHandle extends FileHandle {
		AssetHandle(String path) {
			super(path, null);
		}

		@Override public InputStream read() {
			try {
				return getAssets().open(path);
			} catch (IOException e) {
				throw new RuntimeException("File not found: " + path, e);
			}
		}

		@Override public FileHandle sibling(String name) {
			return new AssetHandle(parent() + name);
		}
	}
}
