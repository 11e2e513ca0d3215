/*
 * Plays a looping frame animation from numbered atlas regions. Play advances a fractional frame
 * cursor by PlaySpeed times the elapsed interval and wraps it into [0, MaxImg). The getters and
 * Draw cut that cursor down to a whole number to pick a region. Draw can switch to additive
 * blending for one sprite, then restores standard alpha blending.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Animacion {
	
	TextureAtlas _texAtlas = null;
	
	public TextureAtlas.AtlasRegion[] _regiones = null;
	
	public float CurImg = 0f;
	
	public int MaxImg = 0;
	
	public float PlaySpeed = 1f;
	
	public Animacion(TextureAtlas texAtlas, String animPrefix, int CantAnim) {
		_texAtlas = texAtlas;		
		_regiones = new TextureAtlas.AtlasRegion[CantAnim];
		for (int i = 0; i < CantAnim; i++) {
			// Region names are 1-based while slots are 0-based: prefix "fx" with 3 frames looks up
			// fx1, fx2 and fx3 into slots 0 to 2.
			_regiones[i] = _texAtlas.findRegion(animPrefix+(i+1));
		}
		MaxImg = CantAnim;
	}
	
	public Animacion(TextureAtlas.AtlasRegion sprite, int CantAnim){		
		MaxImg = CantAnim;		
	}
	
	public void Play(float interval){
		CurImg += ((PlaySpeed) * interval);
		while (CurImg >= MaxImg){
			CurImg -= MaxImg;
		}
	}
	
	public TextureAtlas.AtlasRegion GetCurRegion() {
		while (CurImg >= MaxImg){
			CurImg -= MaxImg;
		}
		
		return _regiones[(int)CurImg]; 
	}
	
	public TextureAtlas.AtlasRegion GetRegionPlusFrames(int frames){		
		int img = (int)CurImg;
		
		img += frames;
		
		// Example: cursor 4.7, 5 frames, ask for 3 frames ahead: 4 + 3 = 7, which wraps to slot 2.
		while (img >= MaxImg){
			img -= MaxImg;
		}
		
		return _regiones[img];
	}
	
	public void Draw(SpriteBatch spriteBatch, int x, int y, boolean additive){
		if (additive) spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		TextureAtlas.AtlasRegion region = _regiones[(int) CurImg];
		spriteBatch.draw(region, x + region.offsetX, y + region.offsetY);
		if (additive) spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

}
