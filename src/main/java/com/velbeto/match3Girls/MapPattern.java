/*
 * Holds a byte grid indexed [x][y] that is filled with a constant, generated at random or read
 * from a text file, and scrolled by copying rows from other grids. TransferFrom pushes this grid's
 * rows down and pulls fresh rows from the bottom of a source grid, using the source's TransferY to
 * remember how many rows it has already given. When the source runs out, it is regenerated and a
 * second grid supplies the remainder. Draw renders cells 1 and 2 from atlas regions, top row
 * first.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MapPattern {

	public byte[][] _map = null;
	public int SX=0;
	public int SY=0;
	/**
	 * Number of rows already copied out of this grid by TransferFrom, counted up from the bottom;
	 * Regenerar resets it to 0.
	 */
	public int TransferY=0;
	byte _fillByte=0;
	public boolean IsRandom=false;
	public int MinRandPiece=0;
	public int MaxRandPiece=0;
	public int MinSpaceY=0;
	public int MaxSpaceY=0;

	public MapPattern(int sx,int sy,int fillByte)
	{
		SX=sx;
		SY=sy;
		_map = new byte[sx][sy];
		for(int y=0;y<SY;y++)
		{
			for(int x=0;x<SX;x++)
			{
				_map[x][y]=(byte)fillByte;
			}
		}
		_fillByte=(byte)fillByte;
	}
	public MapPattern(int sx,int sy,int fillByte,int minRandomPiece,int maxRandomPiece,int minSpaceY,int maxSpaceY)
	{
		SX=sx;
		SY=sy;
		_map = new byte[sx][sy];
		for(int y=0;y<SY;y++)
		{
			for(int x=0;x<SX;x++)
			{
				_map[x][y]=(byte)fillByte;
			}
		}
		_fillByte=(byte)fillByte;

		IsRandom=true;
		MaxRandPiece=maxRandomPiece;
		MinRandPiece=minRandomPiece;
		MinSpaceY=minSpaceY;
		MaxSpaceY=maxSpaceY;
		Regenerar();
	}
	public MapPattern(String fileName)
	{
		LoadPattern(fileName);
	}

	/**
	 * Requires origin to have at least SX columns and cantY to be no more than SY. Example: origin
	 * SY 10, TransferY 8, cantY 3 leaves 2 rows, so yRestantesDeOrigin is 1. Rows 2 and 1 take
	 * origin rows 1 and 0, origin is regenerated, row 0 takes origen2's last row, and
	 * origen2.TransferY grows by 1. Returning true tells the caller origin was exhausted.
	 */
	public boolean TransferFrom(MapPattern origin,MapPattern origen2,int cantY)
	{
		int yRestantesDeOrigin=0;
		if((origin.SY-origin.TransferY)<cantY)
			yRestantesDeOrigin=cantY-(origin.SY-origin.TransferY);

		for(int x=0;x<SX;x++)
		{
			// Copying from the bottom up keeps each source row intact until it has been moved down
			// by cantY.
			for(int y=SY-1;y>=cantY;y--)
			{
				_map[x][y]=_map[x][y-cantY];
			}
		}
		for(int x=0;x<SX;x++)
		{
			for(int y=cantY-1;y>=yRestantesDeOrigin;y--)
			{
				_map[x][y]=origin._map[x][origin.SY-(cantY-y)-origin.TransferY];
			}
		}


		if(yRestantesDeOrigin>0) {
			origin.Regenerar();
			for (int x = 0; x < SX; x++) {
				for (int y = yRestantesDeOrigin - 1; y >= 0; y--) {
					_map[x][y] = origen2._map[x][origen2.SY - (yRestantesDeOrigin - y)];
				}
			}
			origen2.TransferY+=yRestantesDeOrigin;
			return true;
		}
		else
			origin.TransferY+=cantY;

		return false;
	}
	public void Regenerar()
	{
		TransferY=0;
		if(IsRandom)
			GenerateRandomMap(MinRandPiece,MaxRandPiece,MinSpaceY,MaxSpaceY);
	}
	public void Clear()
	{
		for(int y=0;y<SY;y++)
		{
			for(int x=0;x<SX;x++)
			{
				_map[x][y]=_fillByte;
			}
		}
	}

	/**
	 * Each chosen row gets cant cells set to 1 at distinct random columns. The retry loop exits
	 * only on a 0 cell, so cant must not exceed the row's zero cells, and the fill byte must be 0
	 * for any zero cells to exist.
	 */
	public void GenerateRandomMap(int minPerLine,int maxPerLine,int minSpaceY,int maxSpaceY)
	{
		Clear();

		for(int y=0;y<SY;y+=Rnd.GetInt(minSpaceY,maxSpaceY))
		{
			int cant=minPerLine;
			if(minPerLine<maxPerLine)
				cant=Rnd.GetInt(minPerLine,maxPerLine);

			for(int i=0;i<cant;i++)
			{
				//Elegir lugar al azar
				int x;
				do
				{
					x= Rnd.GetInt(0, SX - 1);
				}
				while(_map[x][y]!=0);
				_map[x][y]=1;
			}
		}
	}
	/**
	 * Expects \r\n line ends: the first pass counts the '\n' after each '\r' as a column, which is
	 * why sx restarts at -1, and the second pass skips '\n' without advancing. Digits 1 to 6
	 * become cell values; other characters leave 0 but still advance the column. Any exception is
	 * swallowed, leaving _map null if the file could not be read.
	 */
	public void LoadPattern(String fileName)
	{
		FileHandle _fh;
		_fh=Gdx.files.internal("data/" + fileName);
		byte[][] map = null;
		try {
			String s=_fh.readString();
			int sx=-1;// una le sumamos para el fin de linea
			int sy=1;//hay por lo menos 1 linea
			byte b;
			int maxSX=0;
			for(int i=0;i<s.length();i++)
			{
				if(s.charAt(i)=='\r')
				{
					sy++;
					sx=-1;
				}
				else
				{
					sx++;
					if(sx>maxSX)
						maxSX=sx;
				}
			}
			map=new byte[maxSX][sy];
			SX=maxSX;
			SY=sy;
			for(int y=0;y<sy;y++)
			{
				for(int x=0;x<maxSX;x++)
				{
					map[x][y]=0;
				}
			}
			sx=0;
			sy=0;
			for(int i=0;i<s.length();i++)
			{
				switch(s.charAt(i))
				{
					case '\n':
						continue;
					case '\r':
						sy++;
						sx=-1;
						break;
					case '1':
						b=1;
						map[sx][sy]=b;
						break;
					case '2':
						b=2;
						map[sx][sy]=b;
						break;
					case '3':
						b=3;
						map[sx][sy]=b;
						break;
					case '4':
						b=4;
						map[sx][sy]=b;
						break;
					case '5':
						b=5;
						map[sx][sy]=b;
						break;
					case '6':
						b=6;
						map[sx][sy]=b;
						break;
				}
				sx++;
			}

		} catch (Exception e) {
		}
		_map=map;
	}
	public void Draw(SpriteBatch sp,int WPiece,int HPiece,int offsetY,TextureAtlas.AtlasRegion[] regiones,int xGrid,int yGrid,int HEIGHT)
	{
		//Dibuja todos los tiles
		int offsetXPieza=(regiones[0].originalWidth-regiones[0].packedWidth)/2;
		// Only values 1 and 2 are drawn, from regiones[0] and regiones[1]. Value 1 is shifted
		// right by half the trimmed width of regiones[0], e.g. 4 pixels for an original width of
		// 48 packed to 40. Row y is drawn at HEIGHT-HPiece-(y*HPiece+offsetY), so row 0 sits at
		// the top: HEIGHT 320, HPiece 32, y 2 and offsetY 10 give 214.
		for(int y=0;y<SY;y++)
		{
			for(int x=0;x<SX;x++)
			{
				int img=_map[x][y];
				if(img>0) {
					if(img==1)
						sp.draw(regiones[img - 1], x * WPiece+offsetXPieza, HEIGHT - HPiece-(y * HPiece + offsetY));
					if(img==2)
						sp.draw(regiones[img - 1], x * WPiece, HEIGHT - HPiece - (y * HPiece + offsetY));
				}
			}
		}
	}
}
