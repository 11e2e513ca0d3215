/*
 * Runs the main menu, instructions page and level picker as a small state machine. Update
 * hit-tests each new touch against fixed pixel rectangles for the current page and either switches
 * page or raises public flags (Play, Medals, Exit, ShowFeint) that the caller polls and clears.
 * Draw shows the matching 480x320 slice of one menu texture. Unlock state is read from GlobalInfo
 * pass counters, so a level is selectable only after the previous one was passed with or without
 * flags.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MainMenuClass {
    BitmapFont _font;
	Texture _texAllMenus;
    Texture _tilesAndBar=null;
	
	public boolean Play=false;
	public boolean Medals=false;
	public boolean Exit=false;
    public boolean GetLevel=false;
    public boolean ShowFeint=false;
    public int     GetLevelNum=1;
	enum MenuEnum{MainMenu,Instructions,SelectLevel}
	MenuEnum _curMenu=MenuEnum.MainMenu;
	IActivityRequestHandler _mainActivity=null;
    public int SelectedLevel=1;
    int _px=0;
    int _py=0;
    boolean _justTouched=false;
	
	/**
	 * The menu texture is created here and belongs to this class, while tilesAndBar is borrowed
	 * from the caller; the font exists only when GlobalInfo.Debug is set.
	 */
	public void LoadResources(Texture tilesAndBar,IActivityRequestHandler mainActivity)
	{
		_mainActivity=mainActivity;
		_texAllMenus=new Texture(Gdx.files.internal("data/allMenu.jpg"));
        _tilesAndBar=tilesAndBar;

        if(GlobalInfo.Debug) {
            _font = new BitmapFont();
            _font.setColor(Color.WHITE);
        }
	}
	public void DisposeTextures()
	{
		// Frees only the menu's own texture; the shared tilesAndBar texture is left to whoever
		// passed it in.
		if(_texAllMenus!=null)
		{
			_texAllMenus.dispose();
			_texAllMenus=null;
		}
	}
	/**
	 * ShowFeint, GetLevel and SelectedLevel are not cleared here; the caller must reset them.
	 */
	public void Reset()
	{
		Play=false;
		Exit=false;
		_curMenu=MenuEnum.MainMenu;
		Medals=false;
	}
	public void Update()
	{
        // Touch coordinates are raw screen pixels with y growing downward and are compared
        // unscaled, so each rectangle below assumes the 480x320 layout that Draw uses.
        _px=Gdx.input.getX();
		_py=Gdx.input.getY();
        _justTouched=Gdx.input.justTouched();
		switch(_curMenu)
		{
			case MainMenu:
                // The else-if chain lets one touch trigger at most one action, and every test
                // requires justTouched, so holding a finger down does not repeat it.
                if(_justTouched && _px>=233 && _px<=303 && _py>=166 && _py<=236) //El Feint
                {
                    ShowFeint=true;
                }
                else
                if(_justTouched && _px>=328 && _px<=448 && _py>=123 && _py<=152)
				{
					_curMenu=MenuEnum.SelectLevel;
				}
                else
                if(_justTouched && _px>=328 && _px<=448 && _py>=171 && _py<=199)
				{
					_curMenu=MenuEnum.Instructions;
					if(_mainActivity!=null)
						_mainActivity.UnlockAchivement("968162");
				}
                else
                if(_justTouched && _px>=328 && _px<=448 && _py>=218 && _py<=246)
				{
					Medals=true;
				}
                else
                if(_justTouched && _px>=328 && _px<=448 && _py>=267 && _py<=295)
				{
					Exit=true;
				}
				break;
			case Instructions:
                if(_justTouched && _px>=47 && _px<=267 && _py>=165 && _py<=296)
                    _curMenu=MenuEnum.MainMenu;
				break;
			case SelectLevel:
                // Each row band picks a level. A locked level's band falls through the chain, and
                // since the bands do not overlap, that touch does nothing. The bottom band returns
                // to the main menu.
                if(_justTouched && _px>=49 && _px<=170)
                {
                    if(_py>=69 && _py<=99 )
                    {
                        Play=true;
                        SelectedLevel=1;
                    }
                    else
                    if(_py>=117 && _py<=150 && (GlobalInfo.PassWithFlagsL1!=0 || GlobalInfo.PassWithoutFlagsL1!=0))
                    {
                        Play=true;
                        SelectedLevel=2;
                    }
                    else
                    if(_py>=165 && _py<=197 && (GlobalInfo.PassWithFlagsL2!=0 || GlobalInfo.PassWithoutFlagsL2!=0))
                    {
                         Play=true;
                         SelectedLevel=3;
                    }
                    else
                    if(_py>=215 && _py<=249 && (GlobalInfo.PassWithFlagsL3!=0 || GlobalInfo.PassWithoutFlagsL3!=0))
                    {
                        Play=true;
                        SelectedLevel=4;
                    }
                    else
                    if(_py>=262 && _py<=294)
                            _curMenu=MenuEnum.MainMenu;
                }
				break;
		}
	}
	public void Draw(SpriteBatch spriteBatch)
	{
		// The three pages are 480x320 slices stacked vertically in one texture at source y 0, 320
		// and 640.
		switch(_curMenu)
		{
			case MainMenu:
			spriteBatch.draw(_texAllMenus,0,0,0,0,480,320);
				break;
			case Instructions:
			spriteBatch.draw(_texAllMenus,0,0,0,640,480,320);
				break;
			case SelectLevel:
                spriteBatch.draw(_texAllMenus,0,0,0,320,480,320);
                // A 33x43 piece of tilesAndBar covers the button of each locked level. Drawn at y
                // 167 in bottom-up coordinates it spans 110 to 153 from the top, which lines up
                // with the level-2 touch band of 117 to 150.
                if(GlobalInfo.PassWithFlagsL1==0 && GlobalInfo.PassWithoutFlagsL1==0)
                    spriteBatch.draw(_tilesAndBar,184,167,479,0,33,43);
                if(GlobalInfo.PassWithFlagsL2==0 && GlobalInfo.PassWithoutFlagsL2==0)
                    spriteBatch.draw(_tilesAndBar,184,117,479,0,33,43);
                if(GlobalInfo.PassWithFlagsL3==0 && GlobalInfo.PassWithoutFlagsL3==0)
                    spriteBatch.draw(_tilesAndBar,184,67,479,0,33,43);
				break;
		}
	}

}
