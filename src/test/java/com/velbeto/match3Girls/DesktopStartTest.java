/*
 * Launches the desktop build through its main method in a real window and drives it with synthetic
 * mouse presses. It goes from the presentation screen to the main menu, the level select and a
 * running level. waitFor polls game state every 20 ms with no limit of its own, so the 60-second
 * test timeout is what stops a stuck run.
 */
package com.velbeto.match3Girls;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.jogl.JoglApplication;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Needs a display: the README runs the tests under xvfb-run. */
public class DesktopStartTest {

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		while (!done.getAsBoolean())
			Thread.sleep(20);
	}

	static void click(Component canvas, int x, int y) {
		// Only a press is sent, with no release, so the game must react on the press.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test(timeout = 60000)
	public void mainOpensTheWindowThenSplashPresentationMainMenuAndPlay() throws Exception {
		HelloWorldDesktop.main(new String[0]);
		// Assumes the game window is the first AWT frame created.
		Frame frame = Frame.getFrames()[0];
		Component canvas = frame.getComponent(0);
		assertEquals("Hello World", frame.getTitle());
		assertEquals(480, canvas.getWidth());
		assertEquals(854, canvas.getHeight());

		// The game object comes out of the Gdx.graphics backend, because main does not return it.
		HelloWorld game = (HelloWorld) ((JoglApplication) Gdx.graphics).listener;
		waitFor(() -> game._currentMenu == HelloWorld.enumCurMenu.Presentation);
		// These coordinates match the taps GameTest uses for the same screens.
		click(canvas, 240, 400);
		waitFor(() -> game._currentMenu == HelloWorld.enumCurMenu.MainMenu);
		click(canvas, 380, 137);
		waitFor(() -> game._mainMenu._curMenu == MainMenuClass.MenuEnum.SelectLevel);
		click(canvas, 100, 84);
		waitFor(() -> game._currentMenu == HelloWorld.enumCurMenu.Playing);
		assertEquals(Juego.enumState.GetReady, game._juego.State);
	}
}
