/*
 * Draws one atlas region scaled about its centre by 1 - sin(Progress) * ScaleFactor. With the
 * default 0.5, the scale swings between 0.5 and 1.5 as callers change Progress.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ImgAnimada {
	
	TextureAtlas.AtlasRegion _reg = null; 
	
	public int StartX = 0, StartY = 0;
	
	public int Width = 0, Height = 0;
	
	public float Progress = 0;
	
	public enum enumEffect{
		ZoomIn,ZoomOut,Shake,ScaleSin
	}
	
	public enumEffect Effect = enumEffect.ScaleSin;
	
	public float ScaleFactor = 0.5f;
	
	int _cx = 0, _cy = 0; 
	int PosX=0, PosY=0;
	
	public ImgAnimada(TextureAtlas.AtlasRegion reg){
		_reg = reg;
		Width = reg.originalWidth;
		Height = reg.originalHeight;
		// Integer centre: an odd width of 51 gives an origin of 25.
		_cx = (Width / 2);
		_cy = (Height / 2);
	}

	public void Draw(SpriteBatch spriteBatch, float X, float Y){
		float mar = (float) Math.sin(Progress) * (ScaleFactor);
		
		spriteBatch.draw(_reg, X, Y,
				_cx, _cy, Width, Height,
				1f-mar, 1f-mar, 0f
                );
		
	}
	
}
