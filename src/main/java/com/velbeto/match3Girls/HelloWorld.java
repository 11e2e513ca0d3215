/*
 * Runs the whole game as a libGDX ApplicationListener. create loads shared textures and the game,
 * main-menu and medals objects, reads saved progress, and scales the projection to a 480-unit-wide
 * view. Each render clears the screen and draws the screen chosen by _currentMenu. It then updates
 * that same screen and switches _currentMenu from the flags it raises, so a switch is first drawn
 * on the next frame. Screens go from the CyberCoco splash to Presentation, then among MainMenu,
 * Medals and Playing. Platform actions such as ads, scores and store links go through the optional
 * IActivityRequestHandler, which the desktop launcher passes as null.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class HelloWorld implements ApplicationListener {
		
	BitmapFont font;
	SpriteBatch spriteBatch;
	Texture texture;
	Texture _tileAndBar = null;
	Vector2 textPosition = new Vector2( 100, 100 );
	Vector2 textDirection = new Vector2( 1, 1 );
	Juego _juego;
	MainMenuClass _mainMenu;
	MedalsMenu _medalsMenu;	
	Texture _texCyberCoco = null;
	Texture _texPresentation = null;
	/**
	 * Splash countdown: render subtracts frame-scaled deltas from its Count until IsComplete
	 * reports true.
	 */
	Temporizador _tempoCyberCoco = new Temporizador(400f); 
	enumCurMenu _currentMenu = enumCurMenu.CyberCoco;
	IActivityRequestHandler _mainActivity = null;
	Temporizador _tmpAttemptShowAd = new Temporizador(10000);
	int _counterShowAd = 0;
	
	float _scaleSize = 1f;
	
	enum enumCurMenu{
		MainMenu,SelectLevel,Medals,Playing,Menus,CyberCoco,Presentation
	}
	
	public HelloWorld(IActivityRequestHandler activityCallback) {
		_mainActivity = activityCallback;
	}

	@Override public void create() {
		
		_tileAndBar = new Texture(Gdx.files.internal("data/tileAndBar.png"));
		_juego = new Juego();
		_juego.LoadResources(_tileAndBar,_mainActivity);
		_juego.SetNivel(0);
		_medalsMenu = new MedalsMenu();
		_medalsMenu.LoadResources();
		_mainMenu = new MainMenuClass();
		_mainMenu.LoadResources(_tileAndBar, _mainActivity);
		font = new BitmapFont();
		_texCyberCoco = new Texture(Gdx.files.internal("data/presentacion2.jpg"));
		_texPresentation = new Texture(Gdx.files.internal("data/presentacion.jpg"));		
		spriteBatch = new SpriteBatch();
		GlobalInfo.Load();
		// Must run after the SpriteBatch is created, because it rewrites the batch's projection
		// matrix.
		SetCorrectScreenSize();
		if (_mainActivity != null){
			_mainActivity.showAds(true);
		}
	}
	
	/**
	 * Returns true in every state, so the back key is always reported as handled. Only during play
	 * is the press forwarded to the game, and the best score, height and coins are posted.
	 */
	public boolean BackButtonPressed(){                               
		if (_juego != null && _currentMenu == enumCurMenu.Playing) { 
			_juego.BackButtonPressed();
			SubmitScore();                               
		}                                                 
		return true;                                      
	}    

	void SubmitScore() {
		if (_mainActivity != null) {
			_mainActivity.postScore(_juego.MaxScore, _juego.MaxAlturaSubida, _juego.MaxCoins);
		}
	}

	@Override public void resize( int width, int height ) {
	}

	@Override public void render() {
		
		
		if (_mainActivity != null){
			_counterShowAd++;
			// The counter trips every 501 frames, about 8 seconds at 60 fps, and requests ads
			// again.
			if (_counterShowAd > 500) {
				_counterShowAd = 0;
				_mainActivity.showAds(true);
			}
		}
		
		
		Gdx.graphics.getGL10().glClear( GL10.GL_COLOR_BUFFER_BIT );		
		
		// Converts frame time into 60 fps ticks: a 1/60 s frame gives 1.0, and a 1/30 s frame
		// gives 2.0.
		float deltaTime = Gdx.graphics.getDeltaTime() * 60f;
		spriteBatch.begin();		
		spriteBatch.setColor(Color.WHITE);		
		switch(_currentMenu){
		case CyberCoco:
			// Places the image's bottom 800 units below the top of the scaled view; for example, y
			// = 54 in a 480x854 window.
			spriteBatch.draw(_texCyberCoco, 0, Gdx.graphics.getHeight() / _scaleSize - 800f);
			break;
		case MainMenu:
			_mainMenu.Draw(spriteBatch);
			break;
		case Medals:
			_medalsMenu.Draw(spriteBatch);
			break;
		case Playing:
			_juego.Draw(spriteBatch);
			break;
		case Presentation:
			{
				spriteBatch.draw(_texPresentation, 96, 104, 0, 0, 287, 512);
			}
			break;
		}
		switch(_currentMenu){
		case MainMenu:
			{
				_mainMenu.Update();
				if (_mainMenu.Medals){
					_currentMenu = enumCurMenu.Medals;
					_medalsMenu.Reset();
					GlobalInfo.playPressKeySnd();
				}
				if (_mainMenu.ShowFeint){
					_mainMenu.ShowFeint = false;
					if (_mainActivity != null){
						_mainActivity.ShowScoreLoop();
					}
				}
				if (_mainMenu.Play){					
					_currentMenu = enumCurMenu.Playing;
					_juego.Reset();
					_juego.CurrentLevel = _mainMenu.SelectedLevel;
					GlobalInfo.playPressKeySnd();
				}
				if (_mainMenu.GetLevel){
					if (_mainActivity != null){
						_mainActivity.GetLevelInMarket(_mainMenu.GetLevelNum);
					}
					_mainMenu.GetLevel = false;
				}
				if (_mainMenu.Exit){
					System.exit(0);
				}
			}
			break;
		case Medals:
			_medalsMenu.Update();
			if (_medalsMenu.Return){
				_currentMenu = enumCurMenu.MainMenu;
				_mainMenu.Reset();
				GlobalInfo.playPressKeySnd();
			}
			if (_medalsMenu.PlayLevel1){
				_currentMenu = enumCurMenu.Playing;
				_juego.SetNivel(0);
				GlobalInfo.playPressKeySnd();
			}
			break;
		case Playing:
			{
				_juego.Update();
				if (_juego.MainMenu){
					_currentMenu = enumCurMenu.MainMenu;
					_mainMenu.Reset();
					GlobalInfo.playPressKeySnd();
				}
				if (_juego.Exit){
					System.exit(0);
				}
				if (_juego.CallForAdd){
					_juego.CallForAdd = false;
					if (_mainActivity != null){
						_mainActivity.showAds(true);
					}
				}
			}
			break;
		case CyberCoco:
			if (_tempoCyberCoco.IsComplete()){
				_currentMenu = enumCurMenu.Presentation;
			}
			else _tempoCyberCoco.Count -= deltaTime;
			break;
		case Presentation:
			{
				if (Gdx.input.isTouched()){
					// A touch on the presentation screen opens the main menu.
					_currentMenu = enumCurMenu.MainMenu;
					_mainMenu.Reset();
				}
			}
		}
		
		// Debug mode prints the raw touch coordinates. These are in screen pixels with y pointing
		// down, not in the scaled view units.
		if (GlobalInfo.Debug){
			int px = Gdx.input.getX();
			int py = Gdx.input.getY();
			font.setColor(Color.RED);
			font.draw(spriteBatch, "X="+px+", Y="+py, 0, 100f);
		}
		
		spriteBatch.end();
	}
		

	@Override public void pause() {
	}

	@Override public void resume() {
	}

	@Override public void dispose() {
		GlobalInfo.Dispose();
		_mainMenu.DisposeTextures();
		_tileAndBar.dispose();
		_texCyberCoco.dispose();
		_texPresentation.dispose();
		spriteBatch.dispose();
		font.dispose();
	}

	/**
	 * Keeps a fixed 480-unit-wide virtual view. On a 720x1280 screen _scaleSize is 1.5 and the
	 * view becomes 480x853.3 units. At width 480 the default projection is left unchanged.
	 */
	public void SetCorrectScreenSize() {
		if (Gdx.graphics.getWidth() != 480) {
				
			_scaleSize = Gdx.graphics.getWidth() / 480f;
			spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth() / _scaleSize, Gdx.graphics.getHeight() / _scaleSize);
		}
	}

}
