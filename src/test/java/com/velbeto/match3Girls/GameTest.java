/*
 * Drives HelloWorld and its Juego on the TestGdx engine double, and records outside calls (ads,
 * scores, dashboard, unlocks) as strings in the handler. setUp seeds Rnd with 1, so terrain and
 * item placement repeat exactly and the tests can pin precise velocities. setUp also zeroes the
 * static level progress before create, because GlobalInfo is shared across tests. Tests either
 * walk the menus with taps through mainMenu and play, or set Juego.State directly and step Update.
 */
package com.velbeto.match3Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

/** The game as HelloWorld joins it, on the engine's test double. */
public class GameTest {
	TestGdx gdx;
	TestGdx.Handler handler = new TestGdx.Handler();
	HelloWorld game;
	Juego juego;

	@Before
	public void setUp() throws IOException {
		// With a different seed, the exact velocities and coin counts below would not hold.
		Rnd._rnd = new Random(1);
		gdx = new TestGdx();
		setProgress(0, 0, 0, 0, 0, 0, 0, 0);
		game = new HelloWorld(handler);
		game.create();
		juego = game._juego;
	}

	/**
	 * Values are given in pairs per level, L1 to L4, each as with flags then without flags.
	 */
	static void setProgress(int... p) {
		GlobalInfo.PassWithFlagsL1 = p[0]; GlobalInfo.PassWithoutFlagsL1 = p[1];
		GlobalInfo.PassWithFlagsL2 = p[2]; GlobalInfo.PassWithoutFlagsL2 = p[3];
		GlobalInfo.PassWithFlagsL3 = p[4]; GlobalInfo.PassWithoutFlagsL3 = p[5];
		GlobalInfo.PassWithFlagsL4 = p[6]; GlobalInfo.PassWithoutFlagsL4 = p[7];
	}

	static int[] progress() {
		return new int[] { GlobalInfo.PassWithFlagsL1, GlobalInfo.PassWithoutFlagsL1, GlobalInfo.PassWithFlagsL2, GlobalInfo.PassWithoutFlagsL2,
				GlobalInfo.PassWithFlagsL3, GlobalInfo.PassWithoutFlagsL3, GlobalInfo.PassWithFlagsL4, GlobalInfo.PassWithoutFlagsL4 };
	}

	/** Through the splash and the presentation screen to the main menu. */
	void mainMenu() {
		// Rendering until Presentation avoids depending on how many frames the splash takes.
		while (game._currentMenu != HelloWorld.enumCurMenu.Presentation)
			game.render();
		gdx.tap(game, 240, 400);
		assertEquals(HelloWorld.enumCurMenu.MainMenu, game._currentMenu);
	}

	/** From the main menu into a run of the first level. */
	void play() {
		mainMenu();
		// The Play button on the main menu, then the first level on the select screen.
		gdx.tap(game, 380, 137);
		gdx.tap(game, 100, 84);
		assertEquals(HelloWorld.enumCurMenu.Playing, game._currentMenu);
	}

	/** Every cell of the run's map a coin. */
	void coinsEverywhere() {
		for (byte[] column : juego._map._map)
			java.util.Arrays.fill(column, (byte) 1);
	}

	int count(String call) {
		return Collections.frequency(handler.calls, call);
	}

	/**
	 * Throws if nothing has been recorded yet.
	 */
	String last(List<String> calls) {
		return calls.get(calls.size() - 1);
	}

	@Test
	public void aRunGoesFromGetReadyToGameOverWithTheScorePosted() {
		play();
		assertEquals(Juego.enumState.GetReady, juego.State);
		while (juego.State != Juego.enumState.Play)
			game.render();
		// Velocity at the moment play begins after GetReady.
		assertEquals(29.7f, juego._vel, 0.001f);
		// The 100000-frame cap makes a run that never ends fail on the next assert instead of
		// hanging.
		for (int i = 0; i < 100000 && juego.State != Juego.enumState.GameOver; i++)
			game.render();

		assertEquals(Juego.enumState.GameOver, juego.State);
		assertTrue(juego.AlturaSubida > 0);
		// For example, a height of 300 with 4 coins gives 340.
		assertEquals(juego.AlturaSubida + 10 * juego.Coins, juego.Score);
		assertEquals(juego.Score, juego.MaxScore);
		assertEquals(juego.AlturaSubida, juego.MaxAlturaSubida);
		assertEquals("postScore " + juego.Score + " " + juego.AlturaSubida + " " + juego.Coins, last(handler.calls));
	}

	@Test
	public void coinsBoostTheClimbByTheHeldItem() {
		juego.State = Juego.enumState.Play;
		coinsEverywhere();
		juego.Update();
		// four coins under and beside the player: the first lifts to 14, each next one adds 1
		assertEquals(4, juego.Coins);
		assertEquals(17f, juego._vel, 0.001f);

		// Reset clears the run between cases, so each held item starts from the same state.
		juego.Reset();
		juego._grabItem = JuegoItems.enumItems.JetPack;
		coinsEverywhere();
		juego.Update();
		assertEquals(33f, juego._vel, 0.001f);

		juego.Reset();
		juego._grabItem = JuegoItems.enumItems.Ship;
		coinsEverywhere();
		juego.Update();
		// With the Ship the same coin field yields 12 coins, yet the climb ends at 0.4.
		assertEquals(12, juego.Coins);
		assertEquals(0.4f, juego._vel, 0.001f);
	}

	@Test
	public void heldItemsOneAtATimeUntilTheirTimerEnds() {
		juego.State = Juego.enumState.Play;
		// Placed 10 px right of and 50 px above the player, so the next Update picks it up.
		juego._items.CreateItem(juego._perPos.x + 10, juego._perPos.y - 50, JuegoItems.enumItems.Ship);
		juego.Update();
		assertEquals(JuegoItems.enumItems.Ship, juego._grabItem);

		juego._items.CreateItem(juego._perPos.x + 10, juego._perPos.y - 50, JuegoItems.enumItems.Parachute);
		juego.Update();
		assertEquals(JuegoItems.enumItems.Ship, juego._grabItem);
		// The Parachute is taken off the field but not held, because the Ship is still held.
		assertFalse(juego._items.Items[1].activo);
		// Counting the pickup, the Ship is still held through its 100th Update and dropped on the
		// 101st.
		for (int i = 0; i < 98; i++)
			juego.Update();
		assertEquals(JuegoItems.enumItems.Ship, juego._grabItem);
		juego.Update();
		assertEquals(JuegoItems.enumItems.Nothing, juego._grabItem);

		juego._items.CreateItem(juego._perPos.x + 10, juego._perPos.y - 50, JuegoItems.enumItems.Ballon);
		juego.Update();
		assertEquals(500f, juego._tempItem.Count, 0f);

		juego._items.CreateItem(juego._perPos.x + 10, juego._perPos.y - 50, JuegoItems.enumItems.BlueStar);
		juego.Update();
		assertEquals(40f, juego._vel, 0.001f);
	}

	@Test
	public void tiltSteersAndWrapsAroundTheScreen() {
		juego.State = Juego.enumState.Play;
		gdx.accelerometerX = 5;
		juego._perPos.x = -20;
		juego.Update();
		// Tilting left of the edge wraps the player to the right side. The opposite tilt then
		// carries it back past the right edge to the left.
		assertEquals(507f, juego._perPos.x, 0f);
		gdx.accelerometerX = -5;
		juego.Update();
		assertEquals(-27f, juego._perPos.x, 0f);
	}

	@Test
	public void patternsLoadFromTheirFilesAndStreamIntoTheMap() {
		MapPattern p1 = new MapPattern("P1.txt");
		assertEquals(10, p1.SX);
		// Patterns are indexed as _map[x][y], column first.
		assertEquals(1, p1._map[0][0]);
		assertEquals(0, p1._map[1][0]);
		assertEquals(2, p1._map[1][2]);

		MapPattern origin = new MapPattern(10, 3, 0), next = new MapPattern(10, 3, 0), map = new MapPattern(10, 5, 0);
		for (int y = 0; y < 3; y++)
			origin._map[0][y] = (byte) (y + 1);
		next._map[0][2] = 9;
		// The first two-row transfer takes the origin's bottom rows (2, 3) and returns false,
		// because the origin still has a row left.
		assertFalse(map.TransferFrom(origin, next, 2));
		assertEquals(2, map._map[0][0]);
		assertEquals(3, map._map[0][1]);
		// one row left in the current pattern, the other comes from the bottom of the next one
		assertTrue(map.TransferFrom(origin, next, 2));
		assertEquals(9, map._map[0][0]);
		assertEquals(1, map._map[0][1]);
		assertEquals(2, map._map[0][2]);
		assertEquals(1, next.TransferY);
		assertEquals(0, origin.TransferY);
	}

	@Test
	public void gameOverButtonsRetryExitAndDashboardOncePerTouch() {
		juego.State = Juego.enumState.GameOver;
		// Holding the touch across two Updates opens the dashboard once. Only a release followed
		// by a new touch opens it again.
		gdx.touch(350, 470);
		juego.Update();
		juego.Update();
		assertEquals(1, count("dashboard"));
		gdx.release();
		juego.Update();
		gdx.touch(350, 470);
		juego.Update();
		assertEquals(2, count("dashboard"));

		gdx.touch(200, 470);
		juego.Update();
		assertTrue(juego.Exit);

		// Retrying must clear the coins left from the last run.
		juego.Coins = 5;
		gdx.touch(50, 470);
		juego.Update();
		assertEquals(Juego.enumState.GetReady, juego.State);
		assertEquals(0, juego.Coins);
	}

	@Test
	public void backKeyDuringPlayReturnsToTheMainMenuAndSubmitsTheBestScore() {
		game.BackButtonPressed();
		// The back key outside a run posts no score.
		assertEquals(0, handler.calls.stream().filter(c -> c.startsWith("postScore")).count());

		play();
		juego.MaxScore = 120;
		juego.MaxAlturaSubida = 100;
		juego.MaxCoins = 2;
		// The switch to the main menu happens on the next render, not inside BackButtonPressed.
		assertTrue(game.BackButtonPressed());
		assertEquals("postScore 120 100 2", last(handler.calls));
		game.render();
		assertEquals(HelloWorld.enumCurMenu.MainMenu, game._currentMenu);
	}

	@Test
	public void mainMenuLocksLevelsByProgressAndUnlocksTheInstructionsAchievement() {
		mainMenu();
		// The instructions button unlocks achievement 968162.
		gdx.tap(game, 380, 185);
		assertEquals("unlock 968162", last(handler.calls));
		gdx.tap(game, 150, 200);
		gdx.tap(game, 250, 200);
		assertEquals("dashboard", last(handler.calls));

		gdx.tap(game, 380, 137);
		gdx.tap(game, 100, 130);
		// Level 2 stays locked while level 1 has no flagless pass.
		assertEquals(HelloWorld.enumCurMenu.MainMenu, game._currentMenu);
		GlobalInfo.PassWithoutFlagsL1 = 1;
		gdx.tap(game, 100, 130);
		assertEquals(HelloWorld.enumCurMenu.Playing, game._currentMenu);
		assertEquals(2, juego.CurrentLevel);
	}

	@Test
	public void medalsShowTheSavedProgressAndGoBack() {
		setProgress(1, 1, 0, 1, 0, 0, 0, 1);
		GlobalInfo.Save();
		setProgress(0, 0, 0, 0, 0, 0, 0, 0);
		// create loads the saved progress, as shown by L4 reading 1 again after being zeroed.
		game.create();
		juego = game._juego;
		assertEquals(1, GlobalInfo.PassWithoutFlagsL4);
		mainMenu();
		gdx.tap(game, 380, 232);
		assertEquals(HelloWorld.enumCurMenu.Medals, game._currentMenu);
		gdx.tap(game, 50, 280);
		assertEquals(HelloWorld.enumCurMenu.MainMenu, game._currentMenu);

		gdx.tap(game, 380, 232);
		// Moving the player away shows that starting a level from the medals screen puts it back
		// at 0.
		juego._perPos.y = -500;
		game._medalsMenu.PlayLevel1 = true;
		game.render();
		assertEquals(HelloWorld.enumCurMenu.Playing, game._currentMenu);
		assertEquals(0, juego.getCurrentLevel());
		assertEquals(0f, juego._perPos.y, 0f);
	}

	@Test
	public void progressIsSavedOneDigitACounterAndLoadedBack() throws IOException {
		setProgress(1, 0, 1, 1, 0, 0, 1, 12);
		GlobalInfo.Save();
		File file = new File(gdx.external, "aGameYouCantBeatN1.dat");
		// The counter 12 is stored as the single digit 1, and loads back as 1.
		assertEquals("10110011", new String(Files.readAllBytes(file.toPath())));
		setProgress(0, 0, 0, 0, 0, 0, 0, 0);
		GlobalInfo.Load();
		assertEquals("[1, 0, 1, 1, 0, 0, 1, 1]", java.util.Arrays.toString(progress()));

		// a short or broken file keeps what was read before the fault
		Files.write(file.toPath(), "12x".getBytes());
		setProgress(0, 0, 0, 0, 0, 0, 0, 0);
		GlobalInfo.Load();
		// The digits 1 and 2 are read into the first two counters before the x stops loading.
		assertEquals("[1, 2, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(progress()));
	}

	@Test
	public void adsAtStartEvery501FramesAndWhenTheGameAsks() {
		// Creating the game has already asked for an ad once.
		assertEquals(1, count("ads true"));
		for (int i = 0; i < 500; i++)
			game.render();
		assertEquals(1, count("ads true"));
		game.render();
		assertEquals(2, count("ads true"));

		game._currentMenu = HelloWorld.enumCurMenu.Playing;
		// A request from the game during play is served on the next render, and the flag is
		// cleared.
		juego.CallForAdd = true;
		game.render();
		assertEquals(3, count("ads true"));
		assertFalse(juego.CallForAdd);
	}
}
