/*
 * Runs a 700-by-17 tile level. LoadResources reads the grid from a text asset, Update steps the
 * ball's physics, collisions, death fade and respawn, and Draw renders tiles, flags and ball from
 * the shared fields. Coordinates are pixels with y downward, tile = pixel / CUBESIZE, and Draw
 * maps y to the screen as 238 minus the offset from scroll. Restart respawns from the newest flag,
 * so the flag stack and ResetGame decide each attempt's start. LoadResources must run before
 * Update or Draw reads the grid.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Mapa2{
	Texture _tex;
	public final int LEVEL_X=700;
	public final int LEVEL_Y=17;
	/**
	 * Indexed [column][row]. 0 means empty, and 1 to 6 select a texture column and a collision
	 * kind.
	 */
	public byte[][] _map =new byte[LEVEL_X][LEVEL_Y];

	public final int CUBESIZE = 32;
	public final float GRAVITY = .9f;
	public final float JUMP = 10;
	public final float VELX =  5;

	/**
	 * Scales frameTime so one 1/45 s frame counts as 1 time unit for velocities and the DIE_TIME
	 * countdown.
	 */
	public final float FPS = 45.0f;
	public final int DIE_TIME = 20;

	float _die=0;

	public class Flag {
		public Vector2 Position = new Vector2();
		public Vector2 Dir = new Vector2();
	}
	public Flag[] _flags = new Flag[10];

	BitmapFont _font = null;
	
	// ESTADO
	boolean _onGround = false;

	public Vector2 _scroll = new Vector2(0, 0);

	public Vector2 _ballPos = new Vector2(20, 0);
	public Vector2 _ballDir = new Vector2(VELX, 0);

	public int Attempt = 1;
	public String _sAttempt = "1";
	/**
	 * Furthest ball x in pixels, raised by Update only while no flag exists and the run began from
	 * spawn.
	 */
	public int MaxHighScore = 0;
	public boolean StartedWithoutFlags = true;
	
	public void ResetGame() {
		for (int i = 0; i < _flags.length; i++)
			_flags[i] = null;

		Restart();
	}

	public void LoadResources(Texture t, BitmapFont font) {
		_tex = t;
		_font = font;

		for (int y = 0; y < LEVEL_Y; y++)
			for (int x = 0; x < LEVEL_X; x++)
				_map[x][y] = 0;

		FileHandle f = Gdx.files.internal("data/mapa2.txt");
		try {
			String s = f.readString();
			int x = 0;
			int y = 0;

			// Unmatched characters still advance x, leaving empty cells. '\r' resets x to -1 so
			// the next row begins at column 0. An exception from reading or indexing is caught
			// below and keeps whatever was parsed.
			for (int i = 0; i < s.length(); i++) {
				switch (s.charAt(i)) {
				case '\r':
					y++;
					x = -1;
					break;

				case '6':
					_map[x][y] = 6;
					break;
				case '1':
					_map[x][y] = 1;
					break;
				case '5':
					_map[x][y] = 5;
					break;
				case '2':
					_map[x][y] = 2;
					break;
				case '4':
					_map[x][y] = 4;
					break;
				case '3':
					_map[x][y] = 3;
					break;
				}

				x++;
			}
		} catch (Exception e) {
		}
	}

	public void Kill() {
		_die = DIE_TIME;

	}

	/**
	 * Respawns from copies of flag 0 so physics cannot alter the checkpoint, or else at (0, 0)
	 * moving right. Attempt is incremented every time.
	 */
	public void Restart() {
		if (_flags[0] != null) {
			_ballPos = _flags[0].Position.cpy();
			_ballDir = _flags[0].Dir.cpy();
			StartedWithoutFlags = false;
		} else {
			StartedWithoutFlags = true;
			_ballPos = new Vector2(0, 0);
			_ballDir = new Vector2(VELX, 0);
		}

		Attempt++;
		_sAttempt = ""+Attempt;
	}

	public void Draw(SpriteBatch spr) {
		// Splits scroll into a tile index and a pixel remainder. For example, scroll.y = 300 gives
		// row 9 and remainder 12. Rows use the unclamped iScroll2 so placement is right even if
		// scroll is negative.
		int iScrollX = (int) (_scroll.x / CUBESIZE);
		int iScrollY = (int) (_scroll.y / CUBESIZE);
		int iScroll2 = iScrollY;
		if (iScrollX < 0)
			iScrollX = 0;
		if (iScrollY < 0)
			iScrollY = 0;

		// Covers up to 19 columns and every row, bounded by LEVEL_X and LEVEL_Y. The source x is
		// value * CUBESIZE.
		for (int y = iScrollY; y < iScrollY + LEVEL_Y && y < LEVEL_Y; y++)
			for (int x = iScrollX; x < iScrollX + 19 && x < LEVEL_X; x++)
				if (_map[x][y] > 0)
				spr.draw(_tex, (x - iScrollX) * CUBESIZE
						- ((int) (_scroll.x) % CUBESIZE), 
						238 - (((y - iScroll2) * CUBESIZE)
								)+ ((int) (_scroll.y) % CUBESIZE), _map[x][y]* CUBESIZE, 0, CUBESIZE, 
								CUBESIZE);

		//FLAG
		for (int i = 0; i < _flags.length && _flags[i] != null; i++)
			spr.draw(_tex, _flags[i].Position.x - _scroll.x,
					238 - (_flags[i].Position.y - _scroll.y), 7 * CUBESIZE, 0,
					CUBESIZE, CUBESIZE);

		if (_die <= 0)
			spr.draw(_tex, _ballPos.x - _scroll.x, 238
					- (_ballPos.y - _scroll.y), 0, 0, CUBESIZE, CUBESIZE);
		else {
			// The ball fades with alpha _die / 20 while dying. The batch colour is restored to
			// opaque so later draws are unaffected.
			spr.setColor(new Color(1, 1, 1, _die / DIE_TIME));

			//BALLPOS
			spr.draw(_tex, _ballPos.x - _scroll.x, 238 - (_ballPos.y - _scroll.y), 0, 0, CUBESIZE, CUBESIZE);
			spr.setColor(new Color(1, 1, 1, 1));
		}

	}

	enum enumCollision {
		ninguna, bloque, pinche, resorte
	}

	public enumCollision CheckCollision(float x, float y) {

		enumCollision col = enumCollision.ninguna;

		// Tile lookup. Negative coordinates, rows at or beyond LEVEL_Y (17) and columns at or
		// beyond LEVEL_X return no collision.
		int iCubex = (int) (x / CUBESIZE);
		int iCubey = ((int) (y / CUBESIZE));

		if (iCubey < 0 || iCubex < 0)
			col = enumCollision.ninguna;
		else if (iCubey >= LEVEL_Y || iCubex >= LEVEL_X)
			col = enumCollision.ninguna;
		else {
			if (_map[iCubex][iCubey] == 0)
				col = enumCollision.ninguna;
			else if (_map[iCubex][iCubey] == 6) 
				col = enumCollision.resorte;
			else if (_map[iCubex][iCubey] == 5)
				col = enumCollision.pinche;
			else
				col = enumCollision.bloque;
		}

		return col;
	}

	public void Jump() {
		if (_onGround)
			_ballDir.y = -JUMP;
	}

	/**
	 * Newest checkpoint goes to index 0 as copies of position and velocity. When all 10 slots are
	 * full, the oldest falls off.
	 */
	public void putFlag() {
		for (int i = _flags.length - 1; i > 0; i--)
			_flags[i] = _flags[i - 1];

		_flags[0] = new Flag();
		_flags[0].Dir = _ballDir.cpy();
		_flags[0].Position = _ballPos.cpy();

	}

	/**
	 * Removes the newest flag, shifting the rest forward and clearing the last slot.
	 */
	public void goBackFlag() {
		for (int i = 0; i < _flags.length - 1; i++)
			_flags[i] = _flags[i + 1];

		_flags[_flags.length - 1] = null;
	}

	public void Update(float frameTime) {
		float time = frameTime * FPS;

		if (_flags[0] == null && StartedWithoutFlags && (int)_ballPos.x>MaxHighScore)
			MaxHighScore = (int)_ballPos.x;
		
		// While dying the ball does not move. Once the countdown passes zero, Restart respawns it.
		if (_die > 0) {
			_die -= time;
			if (_die <= 0)
				Restart();
		} else {
			// cayo fuera del nivel
			if ((_ballPos.y + CUBESIZE) / CUBESIZE > LEVEL_Y)
				Kill();

			_onGround = false;
			_ballPos.x = _ballPos.x + (_ballDir.x * time);
			_ballPos.y = _ballPos.y + (_ballDir.y * time);

			// scroll x siempre
			_scroll.x = _ballPos.x - 60;

			// Samples the ball's bottom edge at its left side and its middle.
			enumCollision abajoFrente = CheckCollision(_ballPos.x + CUBESIZE / 2,
					_ballPos.y + CUBESIZE);
			enumCollision abajoAtras = CheckCollision(_ballPos.x,
					_ballPos.y + CUBESIZE);

			if (abajoFrente == enumCollision.bloque || abajoAtras == enumCollision.bloque) {
				_ballDir.y = 0;
				// Floors y to a multiple of 32 so the ball sits on the block.
				_ballPos.y = (int) (_ballPos.y / CUBESIZE) * CUBESIZE;
				_onGround = true;
			} else if (abajoFrente == enumCollision.resorte
					|| abajoAtras == enumCollision.resorte) {
				// Spring launch is -28 per time unit, and the ball is lifted by that much
				// immediately. Returning skips wall checks and gravity for this frame.
				_ballDir.y = -(JUMP * 2.8f);
				_ballPos.y = (int) (_ballPos.y / CUBESIZE) * CUBESIZE
						+ _ballDir.y;
				_onGround = false;
				return;

			}

			// Checked after landing. A block or spike at the top row 25 pixels right, or a spike
			// under the middle, kills the ball.
			enumCollision frente = CheckCollision(_ballPos.x + 25,
					_ballPos.y + 0);
			abajoFrente = CheckCollision(_ballPos.x + CUBESIZE / 2, _ballPos.y + CUBESIZE);
			abajoAtras = CheckCollision(_ballPos.x, _ballPos.y + CUBESIZE);

			if (frente == enumCollision.bloque)
				Kill(); // Muuuere!!
			else if (frente == enumCollision.pinche)
				Kill();
			else if (abajoFrente == enumCollision.pinche)
				Kill();
			else {
				// Gravity adds 0.9 per time unit only when airborne, so a landed ball keeps dir.y
				// at 0.
				if (_onGround == false) {
					_ballDir.y = _ballDir.y + (GRAVITY * time);
				}

				// Places the ball 100 pixels below the camera line, with scroll.y capped at 300
				// for this taller level.
				_scroll.y = _ballPos.y - 100;

				if (_scroll.y > 300)
					_scroll.y = 300;

			}
		}
	}
}
