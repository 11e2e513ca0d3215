/*
 * Runs the same tests over the four level classes Mapa1 to Mapa4 by reflection, reading fields and
 * calling methods by name. Each step calls Update with one frame's time, 1/FPS, so counts of steps
 * match the level's own timers. The constructor creates a TestGdx before it instantiates the
 * level.
 */
package com.velbeto.match3Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/** The four levels share their members' names but no type, so each is driven by name. */
@RunWith(Parameterized.class)
public class MapaTest {
	@Parameterized.Parameters(name = "{0}")
	public static List<Object[]> levels() {
		return Arrays.asList(new Object[][] { { "Mapa1" }, { "Mapa2" }, { "Mapa3" }, { "Mapa4" } });
	}

	final Object level;
	final float frameTime;

	public MapaTest(String name) throws Exception {
		new TestGdx();
		level = Class.forName("com.velbeto.match3Girls." + name).getConstructor().newInstance();
		// FPS must be a boxed Float field. For example, an FPS of 30 gives a frame time of about
		// 0.0333.
		frameTime = 1 / (Float) get("FPS");
	}

	Object get(String field) throws Exception {
		// Only fields declared on the level class itself are found, not inherited ones.
		return level.getClass().getDeclaredField(field).get(level);
	}

	float value(String field) throws Exception {
		// Reads any numeric field as a float, so _die can be compared whether it is an int or a
		// float.
		return ((Number) get(field)).floatValue();
	}

	Vector2 ball() throws Exception {
		return (Vector2) get("_ballPos");
	}

	void call(String method) throws Exception {
		level.getClass().getMethod(method).invoke(level);
	}

	void update() throws Exception {
		level.getClass().getMethod("Update", float.class).invoke(level, frameTime);
	}

	/** Runs until the ball dies; true when a spring launched it on the way. */
	boolean runToDeath() throws Exception {
		boolean sprung = false;
		// Capped at 2000 steps. A launch is detected when the vertical direction is exactly -28.
		for (int i = 0; i < 2000 && value("_die") <= 0; i++) {
			update();
			sprung |= ((Vector2) get("_ballDir")).y == -28f;
		}
		// Fails if the ball survived all 2000 steps.
		assertTrue(value("_die") > 0);
		return sprung;
	}

	void load() throws Exception {
		level.getClass().getMethod("LoadResources", Texture.class, BitmapFont.class)
				.invoke(level, new Texture(new TestGdx().internal("data/pack.png")), new BitmapFont());
	}

	@Test
	public void deathFadesForDieTimeStepsAndTheRightEndOpensOnTheAbyss() throws Exception {
		load();
		call("ResetGame");
		call("Kill");
		int steps = 0;
		for (; value("_die") > 0; steps++)
			update();
		// The fade may take one step more or less than DIE_TIME.
		assertEquals(value("DIE_TIME"), steps, 1);

		// This is the map width in pixels, with 32-pixel cells, so the ball starts past the right
		// end.
		ball().x = ((byte[][]) get("_map")).length * 32;
		runToDeath();
	}

	@Test
	public void levelLoadsAndTheBallJumpsSpringsDiesAndRestartsFromItsFlags() throws Exception {
		load();
		byte[][] map = (byte[][]) get("_map");
		// The map is indexed _map[x][y], and the last y is the ground row.
		int ground = map[0].length - 1;
		assertEquals(6, map[12][ground]);
		assertEquals(5, map[30][ground]);
		assertEquals(1, map[0][ground]);
		call("ResetGame");
		Vector2 start = ball().cpy();

		// Jump only takes effect on the ground, so the test waits for landing first.
		while (!(Boolean) get("_onGround"))
			update();
		call("Jump");
		assertEquals(-(Float) get("JUMP"), ((Vector2) get("_ballDir")).y, 0f);
		update();
		call("Jump");
		// A second Jump in the air does not reset the vertical speed.
		assertNotEquals(-(Float) get("JUMP"), ((Vector2) get("_ballDir")).y, 0f);

		// a run with a flag: the spring, then the spike, and no high score
		call("putFlag");
		Vector2 flag = ball().cpy();
		float best = value("MaxHighScore");
		assertTrue(runToDeath());
		// Adding 16 takes the ball's centre column. For example, x = 950 gives 966 / 32 = 30, the
		// column whose ground cell is 5.
		assertEquals(30, (int) (ball().x + 16) / 32);
		assertEquals(best, value("MaxHighScore"), 0f);
		int attempt = (Integer) get("Attempt");
		while (value("_die") > 0)
			update();
		assertEquals(flag.x, ball().x, 0f);
		assertEquals(attempt + 1, get("Attempt"));
		assertFalse((Boolean) get("StartedWithoutFlags"));

		// with the flag popped the level starts over, and that run sets the high score
		call("goBackFlag");
		call("Kill");
		while (value("_die") > 0)
			update();
		assertEquals(start.x, ball().x, 0f);
		assertEquals(start.y, ball().y, 0f);
		runToDeath();
		// 29 * 32 = 928 pixels, meaning the flagless run got at least to column 29.
		assertTrue(value("MaxHighScore") >= 29 * 32);

		// a wall in front kills too
		while (value("_die") > 0)
			update();
		call("ResetGame");
		// A block one row above the ground at column 8 stands in the ball's path.
		map[8][ground - 1] = 1;
		assertFalse(runToDeath());
		// Adding 25 finds the column the ball's front edge reached. For example, x = 231 gives 256
		// / 32 = 8.
		assertEquals(8, (int) (ball().x + 25) / 32);
	}
}
