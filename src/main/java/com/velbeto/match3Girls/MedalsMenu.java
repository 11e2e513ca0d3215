/*
 * Runs the medals screen. LoadResources loads the background and medal textures, and a font only
 * when GlobalInfo.Debug is set. Update reads the touch each frame and sets Return when a tap lands
 * on the back button. Draw paints the background and then one medal for each level flag in
 * GlobalInfo. Callers read Return and call Reset to clear it before showing the screen again.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MedalsMenu {	
	Texture _backTex;
	BitmapFont _font;
	Texture _medalsText;
	
	int _curChica=0,			//para las pestañas
		_px=0,_py=0;			//leer el input
	public boolean PlayLevel1=false,
					Return=false;
	
	boolean _justTouched=false;
	
	public void LoadResources(){
		_backTex=new Texture(Gdx.files.internal("data/medalsMenu.jpg"));
		_medalsText=new Texture(Gdx.files.internal("data/Medals.png"));
		if (GlobalInfo.Debug){
			_font=new BitmapFont();
			_font.setColor(Color.WHITE);
		}
	}
	
	public void Reset(){
		Return=false;
	}
	
	public void Update(){
		//leo los inputs y si apreto regresar entonces Return=true
		_px=Gdx.input.getX();
		_py=Gdx.input.getY();
		// justTouched is true only on the frame a touch begins, so holding a finger down does not
		// set Return again. The box uses raw screen coordinates with y counted from the top; a tap
		// at (50,280) sets Return.
		_justTouched=Gdx.input.justTouched();
		
		//regresamos al menu?
		if (_justTouched &&
				_px>=16 &&
				_px<=136 &&
				_py>=267 && 
				_py<=297){
			Return=true;
		}
		
	}
	
	public void Draw(SpriteBatch spriteBatch){
		//fondo del menu
		spriteBatch.draw(_backTex, 0, 0,0,192,480,320);
		
		//medallas con banderas
		if (GlobalInfo.PassWithFlagsL1>0){
			// The top row of medals uses the texture cell at x 0 and the bottom row the cell at x
			// 64. The columns at 172, 255, 334 and 408 are levels 1 to 4.
			spriteBatch.draw(_medalsText, 172, 120,0,0,64,64);
		}
		if (GlobalInfo.PassWithFlagsL2>0){
			spriteBatch.draw(_medalsText, 255, 120,0,0,64,64);
		}
		if (GlobalInfo.PassWithFlagsL3>0){
			spriteBatch.draw(_medalsText, 334, 120,0,0,64,64);
		}
		if (GlobalInfo.PassWithFlagsL4>0){
			spriteBatch.draw(_medalsText, 408, 120,0,0,64,64);
		}
		//medallas sin banderas
		if (GlobalInfo.PassWithoutFlagsL1>0){
			spriteBatch.draw(_medalsText, 172, 207,64,0,64,64);
		}
		if (GlobalInfo.PassWithoutFlagsL2>0){
			spriteBatch.draw(_medalsText, 255, 207,64,0,64,64);
		}
		if (GlobalInfo.PassWithoutFlagsL3>0){
			spriteBatch.draw(_medalsText, 334, 207,64,0,64,64);
		}
		if (GlobalInfo.PassWithoutFlagsL4>0){
			spriteBatch.draw(_medalsText, 408, 207,64,0,64,64);
		}			

		if (GlobalInfo.Debug){
			// _font exists only when Debug was set in LoadResources, so this draw needs the same
			// guard.
			_font.draw(spriteBatch, "X="+_px+", Y="+_py, 0, 100);
		}
	}
}
