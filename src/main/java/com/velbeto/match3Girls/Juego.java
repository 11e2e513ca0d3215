/*
 * Runs a vertical climbing game in which a character rises under a speed that decays each frame,
 * is steered sideways by the accelerometer, and gathers tiles and power-up items. LoadResources
 * must run before Update and Draw, because it builds the map patterns, atlas regions, fonts, items
 * and the item timer. Update drives a GetReady, Go, Play, GameOver state machine, feeds rows from
 * the pattern pool into _map as the character climbs, and resolves pickups and tile hits. Draw
 * renders from the same shared fields (_perPos, _scrollY, _dy, _vel, _grabItem). Reset restores
 * position, speed, map and items; it runs from SetNivel, on game over and on retry.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class Juego {
	
	/**
	 * Tile size in world units; Update divides positions by it to find the map column and row, and
	 * Draw passes it to _map.Draw.
	 */
	public static final int TILES_X = 48;
	public static final int TILES_Y = 48;
	/**
	 * Not final: LoadResources sets it to 70% of the logical screen height, and it is both the
	 * upper clamp and the reset value of _scrollY.
	 */
	public static int MAX_SCROLLY = 600;
	
	/**
	 * Slots 0 to 17 are read from P1.txt to P18.txt, and slots 18 to 20 are built from constructor
	 * arguments.
	 */
	public static final int CANT_PATTERN = 21;
	MapPattern[] _patterns = null;
	MapPattern _map = null;
	public boolean Medals = false;
	
	//---- Variables Internas----------------
	boolean _pause = false;
	boolean _levelCompleated = false;
	public enum enumState { GetReady, Go, Play, GameOver };
	public enumState State = enumState.GetReady;
	public Temporizador TempGetReady = new Temporizador(200);
	public Temporizador TempGo = new Temporizador(100);
	int _nivel = 0;
	int _currPattern = 0;
	/**
	 * Indices into _patterns: rows are copied into _map from the current pattern, and then from
	 * the next one.
	 */
	int _nextPattern = 1;
	
		
	/**
	 * World position of the character; x wraps between -27 and 507, and y decreases as the
	 * character climbs.
	 */
	Vector2 _perPos = new Vector2(240,0);
	/**
	 * Screen offset of the character from the top, eased toward a speed-dependent target in
	 * Update.
	 */
	float _scrollY = 400;
	
	public int CurrentLevel = 1;
	public boolean Exit = false;
	IActivityRequestHandler _mainActivity = null;
	ImgAnimada _iaGetReady = null;
	ImgAnimada _iaGo = null;
	ImgAnimada _iaGameOver = null;
	Animacion _animMoneda = null;
	
	/**
	 * Height climbed, taken as -_lastY / 10, so a record y of -2500 gives 250.
	 */
	int AlturaSubida = 0;
	int MaxAlturaSubida = 0;
	int Coins = 0;
	int MaxCoins = 0;
	int Score = 0;
	int MaxScore = 0;
	
	BitmapFont _font;
	BitmapFont _fontPlay;
	
	int _screenHeight = 0;
	/**
	 * Screen width divided by 480; touch coordinates are divided by it into a 480-wide logical
	 * space.
	 */
	float _scaleFactor = 1.0f;
	//------- IMAGENES------------------------------
	Texture _carteles;
	Texture _gameComplete;
	Texture _levelComplete;

	Texture _tileGirls ;
	Texture[] _texFondos ;
	
	public boolean MainMenu = false;
	boolean _lastTouch = false;
	float _deltaTime = 1.0f;
	
	float acumFrameRate = 0;
	public int countFrameRate = 0;
	public boolean BackButtonPressed()
	{
		MainMenu = true;
		return true;
	}

	TextureAtlas _texAtlas = null;
	
	TextureAtlas.AtlasRegion []_tiles = null;
	Animacion _animFuego = null;
	TextureAtlas.AtlasRegion _regionMenu ; 
	TextureAtlas.AtlasRegion _regionReady ; 
	TextureAtlas.AtlasRegion _regionGo ; 
	TextureAtlas.AtlasRegion _regionFire ; 
	TextureAtlas.AtlasRegion _regionIndicador ; 
	TextureAtlas.AtlasRegion _regionPlatform ; 
	TextureAtlas.AtlasRegion _regionGameOver ; 
	TextureAtlas.AtlasRegion _regionCoin ; 
	TextureAtlas.AtlasRegion _regionJapQuieto ; 
	TextureAtlas.AtlasRegion _regionJapSalto ; 
	TextureAtlas.AtlasRegion _regionJapCae ; 
	TextureAtlas.AtlasRegion _regionInflado ; 
	TextureAtlas.AtlasRegion _regionJapParacaidas ; 
	TextureAtlas.AtlasRegion[] _regionFondos ; 
	
	JuegoItems _items = null;
	
	public void LoadResources(Texture fondo, IActivityRequestHandler mainActivity)
	{				
		_patterns = new MapPattern[CANT_PATTERN];
		for (int i = 0 ; i < CANT_PATTERN-3 ; i++)
			_patterns[i] = new MapPattern("P" + (i + 1) + ".txt");
		
		
		_patterns[18] = new MapPattern(10, 10, 0,1,1,4,6);
		_patterns[19] = new MapPattern(10, 20, 0,1,1,4,6);
		_patterns[20] = new MapPattern(10, 30, 0,1,1,4,6);
		
		_map = new MapPattern(10,25,0);
		
		_texAtlas = new TextureAtlas(Gdx.files.internal("data/pack.dat"));
		
		_regionMenu = _texAtlas.findRegion("menu"); 
		_regionGo = _texAtlas.findRegion("go"); 
		_regionReady = _texAtlas.findRegion("ready"); 
		_regionPlatform = _texAtlas.findRegion("platform");
		_regionGameOver = _texAtlas.findRegion("gameover");		
		_regionJapQuieto = _texAtlas.findRegion("J1");		
		_regionJapSalto = _texAtlas.findRegion("J2");
		_regionJapCae = _texAtlas.findRegion("J3");
		_regionFire = _texAtlas.findRegion("fire");		
		_regionIndicador = _texAtlas.findRegion("indicador");
		_regionJapParacaidas = _texAtlas.findRegion("jparacaidas");
		_regionInflado = _texAtlas.findRegion("inflado");
		
		_texFondos = new Texture[8];
		_texFondos[0] = new Texture(Gdx.files.internal("data/fondo1.jpg"));
		_texFondos[1] = new Texture(Gdx.files.internal("data/fondo2.jpg"));
		_texFondos[2] = new Texture(Gdx.files.internal("data/fondo3.jpg"));
		_texFondos[3] = new Texture(Gdx.files.internal("data/fondo4.jpg"));
		_texFondos[4] = new Texture(Gdx.files.internal("data/fondo5.jpg"));
		_texFondos[5] = new Texture(Gdx.files.internal("data/fondo6.jpg"));
		_texFondos[6] = new Texture(Gdx.files.internal("data/fondo7.jpg"));
		_texFondos[7] = new Texture(Gdx.files.internal("data/fondo8.jpg"));
		
		// Both entries are overwritten at the start of every Draw, so the jetpack region set here
		// lasts only until the first frame.
		_tiles = new TextureAtlas.AtlasRegion[2];
		_tiles[1] = _texAtlas.findRegion("jetpack");
		_animMoneda = new Animacion(_texAtlas,"c",40);
		_animFuego = new Animacion(_texAtlas,"fuego",16);
		_tiles[0] = _animMoneda.GetCurRegion();
		
		_mainActivity = mainActivity;
		_iaGetReady = new ImgAnimada(_regionReady);			
		_iaGetReady.ScaleFactor = 0.2f;	
		_iaGo = new ImgAnimada(_regionGo);
		_iaGo.ScaleFactor = 0.2f;	
		_iaGameOver = new ImgAnimada(_regionGameOver);			
		_iaGameOver.ScaleFactor = 0.2f;	
		 
		// Reset checks _items for null, and _items is created further down, so this first reset
		// leaves items alone.
		SetNivel(0);
		
		_font = new BitmapFont(Gdx.files.internal("data/fontScores.fnt"),
			Gdx.files.internal("data/fontScores.png"), false);  
		_fontPlay = new BitmapFont(Gdx.files.internal("data/fontPlay.fnt"),
			Gdx.files.internal("data/fontPlay.png"), false);
		
 		// For example, a 720 by 1280 screen gives a factor of 1.5, a logical height of 853 and
 		// MAX_SCROLLY of 597.
 		_scaleFactor = Gdx.graphics.getWidth() / 480.0f; 
 		_screenHeight = (int)(Gdx.graphics.getHeight() / _scaleFactor);
 		MAX_SCROLLY = (int)(0.7 * _screenHeight);
		_animMoneda.PlaySpeed = 0.5f; 
		_items = new JuegoItems();
		_items.LoadResources(_texAtlas);
		
		_tempItem = new Temporizador(500);
	}
	
	public int getCurrentLevel()
	{
		return _nivel;
	}
	
	public void ChangeMusic(){
	}
	
	/**
	 * After forwarding the id, checks the four per-level flag pairs and also unlocks the aggregate
	 * achievements once all four levels are set to 1.
	 */
	void unlockAchivement(String id)
	{		
		if (_mainActivity != null)
		{							
			_mainActivity.UnlockAchivement(id);
			if ((GlobalInfo.PassWithFlagsL1 == 1) && (GlobalInfo.PassWithFlagsL2 == 1) && (GlobalInfo.PassWithFlagsL3 == 1) && (GlobalInfo.PassWithFlagsL4 == 1))
				_mainActivity.UnlockAchivement("966502");
			if ((GlobalInfo.PassWithoutFlagsL1 == 1) && (GlobalInfo.PassWithoutFlagsL2 == 1) && (GlobalInfo.PassWithoutFlagsL3 == 1) && (GlobalInfo.PassWithoutFlagsL4 == 1))
				_mainActivity.UnlockAchivement("966522");			
		}
	}
	
	int _px = 0; 
	int _py = 0;
	boolean _justTouched = false;
	public void Update() {				
		_px = (int)(Gdx.input.getX() / _scaleFactor);
		_py = (int)(Gdx.input.getY() / _scaleFactor);
		
		// True for every frame the screen is held, not only the first, so buttons react while a
		// finger rests on them.
		_justTouched = Gdx.input.isTouched() || Gdx.input.justTouched();
		_lastTouch =   _justTouched;
		
		// Scaled so that 1.0 equals one frame at 60 fps; at 30 fps it is 2.0, so every per-frame
		// rate below keeps the same real-time speed.
		float delta = Gdx.graphics.getDeltaTime() * 60.0f;
		
		_animMoneda.Play(delta);
		_animFuego.Play(delta);
		if ((State == enumState.GetReady) || (State == enumState.Go) || (State == enumState.Play))
		{			
			if (State == enumState.GetReady)
			{
				_iaGetReady.Progress += (delta / 10.0f);
				TempGetReady.Count -= delta;
				if (TempGetReady.IsComplete())
				{
					State = enumState.Go;
					TempGo.Reload();
				}
			}
			else if (State == enumState.Go)
			{
				_iaGo.Progress += (delta / 10.0f);
				TempGo.Count -= delta;
				if (TempGo.IsComplete())
				{
					State = enumState.Play;
					// Launch speed given when play begins.
					_vel  = 30.0f;
				}
			}
			// A held item expires when its timer runs out, and the slot then returns to Nothing.
			if (_grabItem != JuegoItems.enumItems.Nothing)
			{
				_tempItem.Count -= delta;
				if (_tempItem.IsComplete())
				{
					_tempItem.Reload();
					_grabItem = JuegoItems.enumItems.Nothing;
				}
			}
			// A faster climb moves the character higher on screen: with MAX_SCROLLY 600 and _vel
			// 30 the target is 390, and each frame covers a tenth of the gap, scaled by delta.
			// Values below 100 snap to 80.
			int targetScroll = (int)(MAX_SCROLLY - (_vel * 7.0f));
			_scrollY += ((targetScroll - _scrollY) / 10.0f) * delta;
			if (_scrollY < 100)
				_scrollY = 80;
			if (_scrollY > MAX_SCROLLY)
				_scrollY = MAX_SCROLLY;
				
			
			// Tilt moves the character against the sign of the accelerometer X value, at twice its
			// magnitude; leaving one side re-enters from the other.
			float acelerometro = Gdx.input.getAccelerometerX() * 2;
			_perPos.x -= acelerometro;
			if (_perPos.x < -27)
				_perPos.x = 507; 
			if (_perPos.x > 507)
				_perPos.x = -27; 						
			
			
			// Gravity applies only in Play, so the GetReady and Go countdowns keep the character
			// still.
			if (State == enumState.Play)
				_vel -= 0.3f * delta;
			
			// Held items push the speed toward caps: Ship 50, Ballon 10, Inflado 5. Parachute
			// instead limits the fall to -2.
			if (_grabItem == JuegoItems.enumItems.Ship)
				if (_vel < 50.0f) _vel += 0.7f * delta;
			if (_grabItem == JuegoItems.enumItems.Ballon)
				if (_vel < 10.0f) _vel += 0.7f * delta;
			if (_grabItem == JuegoItems.enumItems.Parachute)
			{
				if (_vel < -2.0f) _vel = -2.0f;
			}
			if (_grabItem == JuegoItems.enumItems.Inflado)
				if (_vel < 5.0f) _vel += 0.7f * delta;
			
			// _lastY holds the highest point reached, as the most negative y. Each new record
			// spawns a random item 600 units above, and the check uses the position from before
			// this frame's move.
			int lastY = (int)_perPos.y;			
			if (lastY < _lastY)
			{
				_lastY = lastY;
				_items.CreateItemRandom(_perPos.y - 600);
			}
			_perPos.y -= _vel * delta;
			int auxY1 = (int)_perPos.y / TILES_Y;
			int auxY2 = _lastY / TILES_Y;
			// Pixel offset within the current tile row, used by Draw. Unary minus binds before %,
			// so y = -100 gives 100 % 48 = 4.
			_dy = -(int)_perPos.y % TILES_Y;
			int lX; 
			int lY = (int)((_scrollY - 20) / TILES_Y);
			// Climbing above the record row copies that many rows into _map. When TransferFrom
			// reports true, the next pattern becomes current, and the loop draws a new next
			// pattern that differs from it.
			if (auxY1 < auxY2)
			{
				int cantY = auxY2 - auxY1;
				if (_map.TransferFrom(_patterns[_currPattern], _patterns[_nextPattern], cantY))
				{
					_currPattern = _nextPattern;
					do
					{
						_nextPattern = Rnd.GetInt(1, 20);
					}while (_nextPattern == _currPattern);
				}				
			}
			else if (auxY2 < auxY1)
			{
				_dy += (auxY2 - auxY1) * TILES_Y;
				lY = (int)((_scrollY - 20 - _dy) / TILES_Y);
			}
			AlturaSubida = _lastY / 10 * -1;
			// After falling more than 1000 units, the scroll pushes the character down the screen.
			if (_dy < -1000)
			{
				_scrollY = MAX_SCROLLY - (_dy + 1000);
			}
									
			// After 2000 units of fall the run ends. Score is the height plus 10 per coin, so a
			// height of 350 with 12 coins gives 470. Reset then leaves State at GameOver, because
			// it never changes State.
			if (_dy < -2000)
			{
				State = enumState.GameOver;
				AlturaSubida = _lastY / 10 * -1;
				Score = AlturaSubida +  Coins * 10;
				if (MaxAlturaSubida < AlturaSubida)
					MaxAlturaSubida = AlturaSubida;
				if (MaxCoins < Coins)
					MaxCoins = Coins;
				if (MaxScore < Score)
					MaxScore = Score;
				if (_mainActivity != null)
					_mainActivity.postScore(Score, AlturaSubida, Coins); 
				
				Reset();
			}
			// Personaje 				
			lX = (int)((_perPos.x - 27) / TILES_X);
			// A pickup replaces any tile checks for this frame. Stars set the speed at once. Other
			// items are kept only when nothing is held, and the Ship gets the shorter timer of
			// 100.
			JuegoItems.enumItems item = _items.Update(_perPos);
			if (item != JuegoItems.enumItems.Nothing)
			{
				switch(item)
				{
					case BlueStar:_vel = 40.0f;	break;
					case GreenStar: if (_vel < 20) _vel = 20.0f; break;
					case YellowStar: if (_vel < 30) _vel = 30.0f; break;
					default: 
						if (_grabItem == JuegoItems.enumItems.Nothing)
						{
							_grabItem = item;	
							if (item == JuegoItems.enumItems.Ship)
								_tempItem.MaxValue = 100;
							else
								_tempItem.MaxValue = 500;
							_tempItem.Reload();	
						}
				}
				
			}
			else		
			{
				// Checks a block two columns wide (lX and lX+1) over rows lY and lY-1; Inflado
				// widens it to lX-1 and lX+2 on row lY. ProcessCollision always returns true, so
				// every nonzero tile touched is cleared.
				if (lY < _map.SY)
				{
					byte col;
					if ((lX >= 0) && (lX < _map.SX))
					{
						col = _map._map[lX][lY];
						if ((col > 0) && ProcessCollision(col))
							_map._map[lX][lY] = 0;
						col = _map._map[lX][lY-1];
						if ((col > 0) && ProcessCollision(col))
							_map._map[lX][lY-1] = 0;
					}
					if (((lX + 1) < _map.SX) && ((lX + 1) >= 0))
					{
						col = _map._map[lX + 1][lY];
						if ((col > 0) && ProcessCollision(col))
							_map._map[lX+1][lY] = 0;
	
						col = _map._map[lX + 1][lY-1];
						if ((col > 0) && ProcessCollision(col))
							_map._map[lX + 1][lY-1] = 0;
					}
					if (_grabItem == JuegoItems.enumItems.Inflado)
					{
						if (((lX - 1) >= 0) && ((lX - 1) < _map.SX))
						{
							col = _map._map[lX - 1][lY];
							if ((col > 0) && ProcessCollision(col))
								_map._map[lX- 1][lY] = 0;						
						}
						if (((lX + 2) >= 0) && ((lX + 2) < _map.SX))
						{
							col = _map._map[lX + 2][lY];
							if ((col > 0) && ProcessCollision(col))
								_map._map[lX + 2][lY] = 0;	
						}
					}
				}
			}
		}
		else if (State == enumState.GameOver)
		{
			_iaGameOver.Progress += delta/20;

			// The game-over buttons sit on the logical row 453 to 488: retry on the left, exit in
			// the middle, scores on the right. _openFeintDashboard stops the scoreboard from
			// reopening each frame while the touch is held, and resets once the touch leaves that
			// row.
			if ((_justTouched) && (_py >= 453) && (_py <= 488))
			{
				if ((_px >= 0) && (_px <= 141))
				{
					State = enumState.GetReady;
					Coins = 0;
					Reset();
				}
				if ((_px >= 162) && (_px <= 280))
					Exit = true;					

				if (_px >= 308)
					if (_px <= 381)
						if ((_mainActivity!= null) && (_openFeintDashboard == false))
						{
							_mainActivity.ShowScoreLoop();
							_openFeintDashboard = true;
						}
			}
			else
				_openFeintDashboard = false;
		}
	}

	/**
	 * Only tile values 1 and 2 give a bounce, and only while holding nothing, Parachute or
	 * JetPack. JetPack raises the speed to 30, then adds 1 while below 35; otherwise the speed
	 * rises to 14, then gains 1 while below 20. Every tile, bouncing or not, counts as a coin.
	 */
	public boolean ProcessCollision(byte col)
	{
		if (((_grabItem == JuegoItems.enumItems.Nothing) || (_grabItem == JuegoItems.enumItems.Parachute)  || (_grabItem == JuegoItems.enumItems.JetPack) ))
		{
			if (((col == 1) || (col == 2)))
			{
				if (_grabItem == JuegoItems.enumItems.JetPack)
				{
					if (_vel < 30.0f)
						_vel = 30.0f;
					else
					if (_vel < 35.0f)
						_vel += 1.0f;
				}
				else
				{
					if (_vel < 14.0f)
						_vel = 14.0f;
					else
					if (_vel < 20.0f)
						_vel += 1.0f;
				}
			}	
		}
		Coins ++;
		
		return true;
	}

	/**
	 * Clears the run state but keeps Coins, State and the best scores; callers change those
	 * themselves as needed.
	 */
	public void Reset()
	{
		MainMenu = false;
		Medals = false;
		TempGetReady.Reload();
		TempGo.Reload();
		_perPos.y = 0;
		_perPos.x = 240;
		_scrollY = MAX_SCROLLY;
		_vel = 0;
		_dy = 0;
		_lastY = 0;
		_grabItem = JuegoItems.enumItems.Nothing;
		
		if (_map != null)
			_map.Clear();
		
		if (_items != null)
			_items.Reset();
	}
	/**
	 * Shared by Update and Draw; Reset zeroes them at the start of a run.
	 */
	int _dy = 0;
	float _vel = 0;
	int _lastY = 0;
	boolean _openFeintDashboard = false;
	
	public void Draw(SpriteBatch spriteBatch) 
	{ 	
		// Map tiles are drawn with coin animation frames, and the second tile kind runs 20 frames
		// ahead of the first.
		_tiles[0] = _animMoneda.GetCurRegion();
		_tiles[1] = _animMoneda.GetRegionPlusFrames(20);
		
		
		if (State == enumState.GameOver)
		{
			spriteBatch.draw(_regionMenu, 0, _screenHeight-500);
			_iaGameOver.Draw(spriteBatch, 50, _screenHeight-200);
			_font.draw(spriteBatch,"" + Score,130,_screenHeight - 335);
			_font.draw(spriteBatch,"" + AlturaSubida,130,_screenHeight - 378);
			_font.draw(spriteBatch,"" + Coins,130,_screenHeight - 422);
			_font.draw(spriteBatch,"" + MaxScore,300,_screenHeight - 335);
			_font.draw(spriteBatch,"" + MaxAlturaSubida,300,_screenHeight - 378);
			_font.draw(spriteBatch,"" + MaxCoins,300,_screenHeight - 422);			
		}
		else
		{
			// Eight 512-unit backgrounds are stacked, and they shift by 1/100 of y for a slow
			// parallax.
			float deltaYFondo = (_perPos.y / 100);
			spriteBatch.draw(_texFondos[0], 0, 0 + deltaYFondo);
			spriteBatch.draw(_texFondos[1], 0, 512 + deltaYFondo);
			spriteBatch.draw(_texFondos[2], 0, 1024 + deltaYFondo);
			spriteBatch.draw(_texFondos[3], 0, 1536 + deltaYFondo);			
			spriteBatch.draw(_texFondos[4], 0, 2048 + deltaYFondo);
			spriteBatch.draw(_texFondos[5], 0, 2560 + deltaYFondo);
			spriteBatch.draw(_texFondos[6], 0, 3072 + deltaYFondo);
			spriteBatch.draw(_texFondos[7], 0, 3584 + deltaYFondo);
				
			_map.Draw(spriteBatch, TILES_X, TILES_Y, _dy, _tiles, 0, 0, _screenHeight);
			_items.Draw(spriteBatch, _perPos.y, MAX_SCROLLY, _screenHeight);
			
			// The starting platform is drawn until the character is 1000 units above the start.
			if (_perPos.y > -1000)
				spriteBatch.draw(_regionPlatform,0,_screenHeight- (MAX_SCROLLY - _perPos.y + 12));
			
			// Facing follows the change in x since the previous Draw, which is recorded at the end
			// of this method.
			if (_lastXPer > _perPos.x)
				SetPerroFaceRight(false);
			if (_lastXPer < _perPos.x)
				SetPerroFaceRight(true);
			
			if (_grabItem == JuegoItems.enumItems.Ship)
			{
				_items.DrawItem(spriteBatch, _perPos.x - 27, _screenHeight- _scrollY, _grabItem, false);
			}
			if (_grabItem == JuegoItems.enumItems.Ballon)
				_items.DrawItem(spriteBatch, _perPos.x - 18, 80+(_screenHeight- _scrollY), _grabItem, false);			
			
			// Sprite choice by priority: parachute while falling at the cap, then Inflado, then by
			// speed (jump at 5 or more, idle down to -5, falling below that).
			if ((_grabItem == JuegoItems.enumItems.Parachute) && (_vel <= -2))
				spriteBatch.draw(_regionJapParacaidas, _perPos.x - 27, _screenHeight- _scrollY);
			else
				if (_grabItem == JuegoItems.enumItems.Inflado)
					spriteBatch.draw(_regionInflado, _perPos.x - 27, _screenHeight- _scrollY-100);		
			else
				if (_vel >= 5)
					spriteBatch.draw(_regionJapSalto, _perPos.x - 27, _screenHeight- _scrollY);
				else 
					if (_vel >= -5)			
						spriteBatch.draw(_regionJapQuieto, _perPos.x - 27, _screenHeight- _scrollY);
					else
						spriteBatch.draw(_regionJapCae, _perPos.x - 27, _screenHeight- _scrollY);
			if (_vel > 20)
			_animFuego.Draw(spriteBatch, (int)(_perPos.x-13), (int)(_screenHeight-_scrollY-40), false);
			
			if (State == enumState.GetReady)
				_iaGetReady.Draw(spriteBatch, 50, _screenHeight-300);
			else
			if (State == enumState.Go) 
				_iaGo.Draw(spriteBatch, 150, _screenHeight-300);
					
			// Always drawn with the HUD, even when _grabItem is Nothing; DrawItem handles that
			// case itself.
			_items.DrawItem(spriteBatch, 90, _screenHeight-120, _grabItem, true);			
			
			spriteBatch.draw(_regionIndicador, 0, _screenHeight-150);
			
			_fontPlay.draw(spriteBatch,""+Coins, 5,_screenHeight-100);
			_fontPlay.draw(spriteBatch,""+AlturaSubida, 170,_screenHeight-100);
			
		}	
		
		_lastXPer = _perPos.x;
	}
	public float _lastXPer = 0;
	
	public boolean _flipPerro = false;
	public boolean _perroFaceRight = true;
	/**
	 * Flips the shared atlas regions in place, so every later draw of them is mirrored. It toggles
	 * only when the requested facing differs from the current one, which keeps repeated calls from
	 * flipping back.
	 */
	public void SetPerroFaceRight(boolean faceRight)
	{
		if ((_perroFaceRight && !faceRight) || (!_perroFaceRight && faceRight))
		{
			_perroFaceRight =!_perroFaceRight;
			_regionJapQuieto.flip(true, false);
			_regionJapSalto.flip(true, false);
			_regionJapCae.flip(true, false);
			_regionJapParacaidas.flip(true, false);
			_regionInflado.flip(true, false);
			
		}
	}

	/**
	 * Stores the level index and fully resets the run.
	 */
	public  void SetNivel(int nivel)
	{
		_nivel = nivel;
		Reset();
	}



	public boolean CallForAdd = false;
	/**
	 * Item the character is holding; its duration is counted down by _tempItem in Update.
	 */
	JuegoItems.enumItems _grabItem = JuegoItems.enumItems.Nothing;
	Temporizador _tempItem = null;
	
	public class Point
	{
		public Point(int X, int Y) {x = X; y = Y;}
		public Point() {x = 0; y = 0;}
		public int x, y;	
	}		
	
	
	enum enumMove
	{
		left, right, up, down, center
	};	
}
