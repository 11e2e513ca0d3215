/*
 * Keeps a fixed pool of up to MAX_ITEMS pickups placed in world coordinates, spawns them now and
 * then at a random x, detects when the player's box touches one, and draws them relative to the
 * player's height. LoadResources must run first: it looks up the atlas regions and allocates the
 * pool that CreateItem, Update, Reset and Draw all index. Slots are reused through the activo flag
 * instead of being reallocated. Update returns at most one collected kind per call.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class JuegoItems {
	public static final int MAX_ITEMS=10;
	public enum enumItems {BlueStar,GreenStar,YellowStar,JetPack,Ship,Ballon,Magnet,Nothing,Parachute,Inflado}
	
	/**
	 * Pool slot whose activo flag says whether it is in play; an inactive slot keeps its stale
	 * kind and position until CreateItem overwrites them.
	 */
	public class Item
	{
		public Item(enumItems Kind,float X,float Y,boolean Activo)
		{
			kind=Kind;
			x=X;
			y=Y;
			activo=Activo;
		}
		public enumItems kind;
		public float x;
		public float y;
		public boolean activo;
	}
	public Item[] Items=null;
	TextureAtlas _atlas=null;
	public TextureAtlas.AtlasRegion _regionBlueStar=null;
    public TextureAtlas.AtlasRegion _regionGreenStar=null;
    public TextureAtlas.AtlasRegion _regionYellowStar=null;
    public TextureAtlas.AtlasRegion _regionJetPack=null;
    public TextureAtlas.AtlasRegion _regionShip=null;
    public TextureAtlas.AtlasRegion _regionBallon=null;
    public TextureAtlas.AtlasRegion _regionMagnet=null;
    public TextureAtlas.AtlasRegion _regionParachute=null;
    public TextureAtlas.AtlasRegion _regionParachuteIcon=null;
    public TextureAtlas.AtlasRegion _regionBallonIcon=null;
    public TextureAtlas.AtlasRegion _regionShipIcon=null;
    public TextureAtlas.AtlasRegion _regionInfladoIcon=null;
    public TextureAtlas.AtlasRegion _regionInflado=null;
	
	public void LoadResources(TextureAtlas atlas)
	{
		_atlas=atlas;
		_regionBlueStar=atlas.findRegion("bluestar");
		_regionGreenStar=atlas.findRegion("greenstar");
		_regionYellowStar=atlas.findRegion("yellowstar");
		_regionShip=atlas.findRegion("ship");
		_regionJetPack=atlas.findRegion("jetpack");
        _regionBallon=atlas.findRegion("ballon");
		_regionMagnet=atlas.findRegion("magnet");
        _regionParachute=atlas.findRegion("parachute");
        _regionParachuteIcon=atlas.findRegion("parachuteicon");
        _regionBallonIcon=atlas.findRegion("ballonicon");
        _regionShipIcon=atlas.findRegion("shipicon");
        _regionInfladoIcon=atlas.findRegion("infladoicon");

        _regionBlueStar=_atlas.findRegion("bluestar");
        _regionInflado=_atlas.findRegion("inflado");
		
		// Every slot starts inactive, so nothing is drawn or collected until CreateItem fills one;
		// calling LoadResources again replaces the pool and drops any live items.
		Items=new Item[MAX_ITEMS];
		for(int i=0;i<MAX_ITEMS;i++)
		{
			Items[i]=new Item(enumItems.BlueStar,0,0,false);
		}
	}
	/**
	 * Reuses the first inactive slot; when all MAX_ITEMS slots are active the request is dropped
	 * without notice.
	 */
	public void CreateItem(float posX,float posY,enumItems item)
	{
		for(int i=0;i<MAX_ITEMS;i++)
		{
			if(Items[i].activo==false)
			{
				Items[i].activo=true;
				Items[i].x=posX;
				Items[i].y=posY;
				Items[i].kind=item;
				break;
			}	
		}
	}
	public void CreateItemRandom(float posY)
	{
		// Spawns only when this first draw returns 0. The item's x comes from a second draw
		// between 0 and 432, and its kind from a third draw mapped 1 to 8 onto eight kinds, with
		// any other value leaving Nothing. Magnet is never produced here.
		int num=Rnd.GetInt(0,100);
		if(num==0)
		{
			num=Rnd.GetInt(0,432);
			enumItems item=enumItems.Nothing;
			int i=Rnd.GetInt(1,8);
			if(i==1)
				item=enumItems.BlueStar;
			if(i==2)
				item=enumItems.GreenStar;
			if(i==3)
				item=enumItems.YellowStar;
            if(i==4)
                item=enumItems.Ballon;
			if(i==5)
				item=enumItems.JetPack;
			if(i==6)
				item=enumItems.Ship;
            if(i==7)
                item=enumItems.Parachute;
            if(i==8)
                item=enumItems.Inflado;
			CreateItem(num,posY,item);
		}
	}
	/**
	 * Reports a hit only when the (x,y) corner of one rectangle lies inside the other, edges
	 * included. For example, a 10x10 box at (0,0) and a 48x48 box at (5,5) hit because (5,5) lies
	 * inside the first. Overlaps where neither corner lies inside the other are not reported.
	 */
	boolean RectCollision(int x1,int y1,int SX1,int SY1,int x2,int y2,int SX2,int SY2)
	{
		int x1_mas_SX1=x1+SX1;
		int y1_mas_SY1=y1+SY1;
		int x2_mas_SX2=x2+SX2;
		int y2_mas_SY2=y2+SY2;
		
		if(x1<=x2 && x2<=x1_mas_SX1 && y1<=y2 && y2<=y1_mas_SY1)
			return true;
		if(x2<=x1 && x1<=x2_mas_SX2 && y2<=y1 && y1<=y2_mas_SY2)
			return true;
		
		
		return false;
	}
	float _minPosY=0;
	public void Reset()
	{
		for(int i=0;i<MAX_ITEMS;i++)
		{
			Items[i].activo=false;
		}
	}
	public enumItems Update(Vector2 perPos)
	{
		enumItems ret=enumItems.Nothing;
		_minPosY=perPos.y;
		for(int i=0;i<MAX_ITEMS;i++)
		{
			Item item=Items[i];
			if(item.activo)
			{
				// Frees items whose y is more than 1000 above the player's: with perPos.y 200 and
				// item.y 1300 the difference is -1100, so the slot is released.
				if(perPos.y-item.y<-1000)
					item.activo=false;
				else
				{
					if(ret==enumItems.Nothing)
					{
						switch(item.kind)
						{
							case BlueStar:
							case GreenStar:
							case YellowStar:
							case JetPack:
							case Ship:
							case Ballon:
							case Magnet:
                            case Parachute:
                            case Inflado:
                                // The player box is 80x100, starting 70 below perPos.y, and is
                                // tested against a fixed 48x48 item box. A hit frees the slot and
                                // stops collision checks for the rest of this call, though later
                                // items are still culled by distance.
                                if(RectCollision((int) perPos.x,(int) perPos.y-70,80,100,(int) item.x,(int) item.y,48,48))
								{
									ret=item.kind;
									Items[i].activo=false;
								}
								break;
						}
					}					
				}
			}
		}
		return ret;
	}
	
	/**
	 * Draws one kind at a given screen position, independent of the pool. icono swaps in the icon
	 * region with small fixed offsets for Ship, Ballon, Parachute and Inflado; other kinds ignore
	 * it, and Nothing draws nothing.
	 */
	public void DrawItem(SpriteBatch sp,float x,float y,enumItems item,boolean icono)
	{
        if(item== enumItems.BlueStar)
            sp.draw(_regionBlueStar,x,y);
        if(item== enumItems.GreenStar)
            sp.draw(_regionGreenStar,x,y);
        if(item== enumItems.YellowStar)
            sp.draw(_regionYellowStar,x,y);
        if(item== enumItems.JetPack)
            sp.draw(_regionJetPack,x,y);
        if(item== enumItems.Ship)
        {
            if(icono)
                sp.draw(_regionShipIcon,x,y-20);
            else
                sp.draw(_regionShip,x,y);
        }
        if(item== enumItems.Ballon)
        {
            if(icono)
                sp.draw(_regionBallonIcon,x+10,y-20);
            else
                sp.draw(_regionBallon,x,y);
        }
        if(item== enumItems.Magnet)
            sp.draw(_regionMagnet,x,y);
        if(item== enumItems.Parachute)
        {
            if (icono)
                sp.draw(_regionParachuteIcon,x,y-15);
            else
                sp.draw(_regionParachute,x,y);
        }
        if(item== enumItems.Inflado)
        {
            if(icono)
                 sp.draw(_regionInfladoIcon,x,y-15);
            else
                 sp.draw(_regionInflado,x,y);
        }
	}
	public void Draw(SpriteBatch sp,float posPerY,float offsetY,int HEIGHT)
	{
		for(int i=0;i<MAX_ITEMS;i++)
		{
			Item item=Items[i];
			// Converts world y to screen y around the player: with HEIGHT 320, offsetY 100, item.y
			// 500 and posPerY 400 the item draws at 120, so a larger world y lands lower on
			// screen.
			float y=HEIGHT-offsetY-(item.y-posPerY);
			if(item.activo)
			{
				switch(item.kind)
				{
					case BlueStar:
						sp.draw(_regionBlueStar,item.x,y);
						break;
					case GreenStar:
						sp.draw(_regionGreenStar,item.x,y);
						break;
					case YellowStar:
						sp.draw(_regionYellowStar,item.x,y);
						break;
					case JetPack:
						sp.draw(_regionJetPack,item.x,y);
						break;
					case Ship:
						sp.draw(_regionShip,item.x,y);
						break;	
					case Ballon:
						sp.draw(_regionBallon,item.x,y);
						break;
					case Magnet:
						sp.draw(_regionMagnet,item.x,y);
						break;
					case Parachute:
						sp.draw(_regionParachute,item.x,y);
						break;
					case Inflado:
						sp.draw(_regionInfladoIcon,item.x,y);
						break;
				}
			}
		}
	}

}
