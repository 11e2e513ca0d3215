package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Mapa1 {
	Texture _tex;
	/**
	 * Indexed [column][row]. 0 is empty, and values 1 to 6 pick both a sprite column in the
	 * texture and, through CheckCollision, a tile kind.
	 */
	public byte[][] _map =new byte[1000][10];

	public final int CUBESIZE = 32;
	public final float GRAVITY = .9f;
	public final float JUMP = 10;
	public final float VELX =  5;

	/**
	 * Update multiplies frameTime by this, so speeds and DIE_TIME count in 1/45 s units: a 1/45 s
	 * frame gives time = 1.
	 */
	public final float FPS = 45.0f;
	public final int DIE_TIME = 20;

	public int MaxHighScore = 0;
	float _die=0;

	public class Flag {
		public Vector2 Position = new Vector2();
		public Vector2 Dir = new Vector2();
	}
	/**
	 * Newest checkpoint is at index 0. putFlag and goBackFlag keep the entries packed from the
	 * front, so Draw's loop can stop at the first null.
	 */
	public Flag[] _flags = new Flag[10];

	// ESTADO
	boolean _onGround = false;

	public Vector2 _scroll = new Vector2(0, 0);

	public Vector2 _ballPos = new Vector2(20, 0);
	public Vector2 _ballDir = new Vector2(VELX, 0);

	public int Attempt = 1;
	public String _sAttempt = "1";

	BitmapFont _font = null;
	public boolean StartedWithoutFlags = true;

	public void ResetGame() {
		for (int i = 0; i < _flags.length; i++)
			_flags[i] = null;

		Restart();
	}

	public void LoadResources(Texture t, BitmapFont font) {
		_tex = t;
		_font = font;

		for (int y = 0; y < 10; y++)
			for (int x = 0; x < 1000; x++)
				_map[x][y] = 0;

		FileHandle f = Gdx.files.internal("data/mapa1.txt");
		try {
			String s = f.readString();
			int x = 0;
			int y = 0;

			// Every character advances x, so unmatched ones such as spaces leave an empty cell.
			// '\r' sets x to -1 so the increment below starts the next row at column 0. Any
			// exception, such as an index past the grid, ends parsing with the tiles read so far.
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

	public Mapa1() {
	}

	public void Kill() {
		_die = DIE_TIME;

	}

	/**
	 * Copies the newest flag so later physics cannot move the stored checkpoint. With no flags, it
	 * spawns at (0, 250) moving right. Each call counts as a new attempt.
	 */
	public void Restart() {
		if (_flags[0] != null) {
			_ballPos = _flags[0].Position.cpy();
			_ballDir = _flags[0].Dir.cpy();
			StartedWithoutFlags = false;
		} else {
			StartedWithoutFlags = true;
			_ballPos = new Vector2(0, 250);
			_ballDir = new Vector2(VELX, 0);
		}

		Attempt++;
		_sAttempt = ""+Attempt;
	}

	public void Draw(SpriteBatch spr) {
		// Scroll becomes the first visible tile plus a pixel remainder. For example, scroll.x =
		// 100 gives tile 3 and a 4-pixel shift, which scrolls tiles smoothly. iScroll2 keeps the
		// unclamped row for vertical placement.
		int iScrollX = (int) (_scroll.x / CUBESIZE);
		int iScrollY = (int) (_scroll.y / CUBESIZE);
		int iScroll2 = iScrollY;
		if (iScrollX < 0)
			iScrollX = 0;
		if (iScrollY < 0)
			iScrollY = 0;

		// Draws at most 10 rows by 19 columns, clipped to the grid. The source x is value *
		// CUBESIZE, so each tile value has its own sprite, and flags use column 7.
		for (int y = iScrollY; y < iScrollY + 10 && y < 10; y++)
			for (int x = iScrollX; x < iScrollX + 19 && x < 1000; x++)
				if (_map[x][y] > 0)
				spr.draw(_tex, (x - iScrollX) * CUBESIZE
						- ((int) (_scroll.x) % CUBESIZE), 
						238 - (((y - iScroll2) * CUBESIZE)
								)+ ((int) (_scroll.y) % CUBESIZE), _map[x][y]
						* CUBESIZE, 0, CUBESIZE, CUBESIZE);

		for (int i = 0; i < _flags.length && _flags[i] != null; i++)
			spr.draw(_tex, _flags[i].Position.x - _scroll.x,
					238 - (_flags[i].Position.y - _scroll.y), 7 * CUBESIZE, 0,
					CUBESIZE, CUBESIZE);

		if (_die <= 0)
			spr.draw(_tex, _ballPos.x - _scroll.x, 238
					- (_ballPos.y - _scroll.y), 0, 0, CUBESIZE, CUBESIZE);
		else {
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

		// Pixel to tile index. For example, x = 70 gives tile 2. Negative coordinates, rows at
		// or below 10 and columns past the last count as empty.
		int iCubex = (int) (x / CUBESIZE);
		int iCubey = ((int) (y / CUBESIZE));

		if (iCubey < 0 || iCubex < 0)
			col = enumCollision.ninguna;
		else if (iCubey >= 10 || iCubex >= 1000)
			col = enumCollision.ninguna;
		else {
			if (_map[iCubex][iCubey] == 0)
				col = enumCollision.ninguna;
			else if (_map[iCubex][iCubey] == 6) // 6 = resorte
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
	 * Pushes copies of the current position and velocity onto the front. With all 10 slots full,
	 * the oldest is dropped.
	 */
	public void putFlag() {
		for (int i = _flags.length - 1; i > 0; i--)
			_flags[i] = _flags[i - 1];

		_flags[0] = new Flag();
		_flags[0].Dir = _ballDir.cpy();
		_flags[0].Position = _ballPos.cpy();

	}

	public void goBackFlag() {
		for (int i = 0; i < _flags.length - 1; i++)
			_flags[i] = _flags[i + 1];

		_flags[_flags.length - 1] = null;
	}

	public void Update(float frameTime) {
		float time = frameTime * FPS;

		if (_flags[0] == null && StartedWithoutFlags && (int)_ballPos.x>MaxHighScore)
			MaxHighScore = (int)_ballPos.x;
		
		if (_die > 0) {
			_die -= time;
			if (_die <= 0)
				Restart();
		} else {
			// cayo fuera del nivel
			if ((_ballPos.y + CUBESIZE) / CUBESIZE > 10)
				Kill();

			_onGround = false;
			_ballPos.x = _ballPos.x + (_ballDir.x * time);
			_ballPos.y = _ballPos.y + (_ballDir.y * time);

			// scroll x siempre
			_scroll.x = _ballPos.x - 60;

			enumCollision abajoFrente = CheckCollision(_ballPos.x + CUBESIZE / 2,
					_ballPos.y + CUBESIZE);
			enumCollision abajoAtras = CheckCollision(_ballPos.x,
					_ballPos.y + CUBESIZE);

			if (abajoFrente == enumCollision.bloque || abajoAtras == enumCollision.bloque) {
				_ballDir.y = 0;
				// Snaps y down to a tile boundary so the ball rests on the block. For example, 70
				// becomes 64.
				_ballPos.y = (int) (_ballPos.y / CUBESIZE) * CUBESIZE;
				_onGround = true;
			} else if (abajoFrente == enumCollision.resorte
					|| abajoAtras == enumCollision.resorte) {
				// A spring sets the velocity to -28 and moves the ball up by that much at once.
				// The return skips the wall and spike checks and gravity for this frame.
				_ballDir.y = -(JUMP * 2.8f);
				_ballPos.y = (int) (_ballPos.y / CUBESIZE) * CUBESIZE
						+ _ballDir.y;
				_onGround = false;
				return;

			}

			// Probes again after the snap. A block or spike 25 pixels right on the ball's top row
			// kills it, and so does a spike under its middle.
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
				if (_onGround == false) {
					_ballDir.y = _ballDir.y + (GRAVITY * time);
				}

				// The ball is drawn 100 pixels above the camera line (screen y 138), but scroll.y
				// never goes past 100.
				_scroll.y = _ballPos.y - 100;

				if (_scroll.y > 100)
					_scroll.y = 100;

			}
		}
	}
}
