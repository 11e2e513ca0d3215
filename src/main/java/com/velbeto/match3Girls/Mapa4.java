package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Same runner logic as Mapa3, but with a 694x15 map, VELX 5.2, FPS 30, a start at y=250 and 15
 * drawn rows.
 */
public class Mapa4 { 
	Texture _tex;
	
	public final int LEVEL_X=694, LEVEL_Y=15;
	public byte[][] _map=new byte[LEVEL_X][LEVEL_Y];
	public final int  CUBESIZE=32;			//tamaño de cubo
	public final float GRAVITY=1.1f;		//aceleración de la gravedad
	public final float JUMP=12;			//velocidad de salto
	public final float VELX=5.2f;			//velocidad metros/seg
	public final float FPS=30.0f;		//que velocidad tendrá el juego?
	public final int DIE_TIME=20;	//tiempo en el que el jugador decaerá
	/**
	 * Drops by timeStep per update. At 30 FPS and 60 frames per second that is 0.5 a step, so
	 * the fade takes about 40 frames.
	 */
	float _die=0;			//si el valor es mayor a 0, se activa el decaimiento y al llegar a cero, se regenera el jugador

	public Flag[] _flags=new Flag[10];	//lista de las últimas 10 banderas o puntos de retorno
	BitmapFont _font=null;

	boolean _onGround=false;	//variable para saber si el jugador tiene dibujado su suelo en el piso
	
	public Vector2 _scroll=new Vector2(0,0);
	
	public Vector2 _ballPos=new Vector2(0,250), //animaciones para el jugador
					_ballDir=new Vector2(VELX,0);	
	
	public int Attempt=1;
	public String _sAttempt="1";
	public int MaxHighScore=0;
	public boolean StartedWithoutFlags=true;
	
	enum enumCollision{
		ninguna,
		bloque,
		pinche,
		resorte
	}
	
	public void ResetGame(){
		//"reiniciamos" las banderas, poniendo cada posicion del array en null
		for (int i=0;i<_flags.length;i++){
			_flags[i]=null;
		}
		Restart();
	}
	
	/**
	 * Rows are separated by '\r' or '\n', and consecutive breaks count as one. Any other character
	 * advances x. An exception from too many columns or rows stops parsing silently and keeps the
	 * cells filled so far.
	 */
	public void LoadResources(Texture tex,BitmapFont font){
		_tex=tex;
		_font=font;
		//primero borramos el mapa (para trabajar con el sobre limpio)
		for (int y=0;y<LEVEL_Y;y++){
			for (int x=0;x<LEVEL_X;x++){
				_map[x][y]=0;
			}
		}
		//intentamos abrir el archivo en assets a travez de libGdx
		FileHandle file = Gdx.files.internal("data/mapa4.txt");
		try {
			//y empezamos a parsearlo, libGdx ya nos da string en los raw
			String text = file.readString();
			
			int x=0,y=0;
			boolean justReturn=false;
			//he aqui algo de parseo...
			for (int i=0;i<text.length();i++){
				
				switch (text.charAt(i)){
				case '0':
					justReturn=false;
					break;
				case '1':
					_map[x][y]=1;
					justReturn=false;
					break;
				case '2':
					_map[x][y]=2;
					justReturn=false;
					break;
				case '3':
					_map[x][y]=3;
					justReturn=false;
					break;
				case '4':
					_map[x][y]=4;
					justReturn=false;
					break;
				case '5':
					_map[x][y]=5;
					justReturn=false;
					break;
				case '6':
					_map[x][y]=6;
					justReturn=false;
					break;
				
				case '\n':
					if (!justReturn){
						y++;
						x=0;
						justReturn=true;
					}
					break;
				case '\r':
					if (!justReturn){
						y++;
						x=0;
						justReturn=true;
					}
					break;
				}
				if (!justReturn){
					x++;
				}
			}
			
		} catch (Exception ex) {
			
		}
	}
	
	public void Kill(){
		_die=DIE_TIME;		//activamos el decaimiento, al llegar a cero automaticamente se regenera
	}
	
	public void Restart(){
		if (_flags[0]!=null){	//si hay una bandera en la primera posicion, entonces se regenera dicha bandera
			_ballPos=_flags[0].Position.cpy();
			_ballDir=_flags[0].Dir.cpy();
			StartedWithoutFlags=false;
		}else{					//de lo contrario, el readivo es volver a empezar
			StartedWithoutFlags=true;
			_ballPos=new Vector2(0,250);
			_ballDir=new Vector2(VELX,0);
		}
		Attempt++;
		_sAttempt=""+Attempt;
	}
	
	/**
	 * World y is flipped around the 238 baseline. yzero keeps the unclamped row offset so a
	 * negative scroll still lines up.
	 */
	public void Draw(SpriteBatch spriteBatch){
		//simplemente dibujamos el escrenario
		int ox=(int)(_scroll.x/CUBESIZE);
		int oy=(int)(_scroll.y/CUBESIZE);	//se necesita el scroll para correjir el centrado de la pantalla (segun el scrolling afectado por la camara del frame) 
		if (ox<0){
			ox=0;
		}
		int yzero=oy;
		if (oy<0){
			oy=0;
		}
		for (int y=oy;y<oy+LEVEL_Y && y<LEVEL_Y;y++){
			for (int x=ox;x<ox+19 && x<LEVEL_X;x++){
				if (_map[x][y]>0){
					spriteBatch.draw(_tex,
							(x-ox)*CUBESIZE-((int)_scroll.x%CUBESIZE),
							238-((y-yzero)*CUBESIZE)+((int)_scroll.y%CUBESIZE), 
							CUBESIZE*_map[x][y],	
							0, 
							CUBESIZE, 
							CUBESIZE);	//empalmado en las coord 0,0
				}
			}
		}

		
		//dibujo las banderas
		for (int i=0;i<_flags.length && _flags[i]!=null;i++){
			spriteBatch.draw(_tex,
					_flags[i].Position.x-_scroll.x,
					238-(_flags[i].Position.y-_scroll.y),
					CUBESIZE*7,
					0,
					CUBESIZE,
					CUBESIZE);
		}
		//dibujamos la pelota, si en el decaimiento aun no la tiene caida entonces la pintamos con la transparencia semaforica
		if (_die<=0){
			spriteBatch.draw(_tex,
					_ballPos.x-_scroll.x,
					238-(_ballPos.y-_scroll.y),
					0,
					0,
					CUBESIZE,
					CUBESIZE);
		}else{
			spriteBatch.setColor(new Color(1,1,1,_die/DIE_TIME));
			spriteBatch.draw(_tex,
					_ballPos.x-_scroll.x,
					238-(_ballPos.y-_scroll.y),
					0,
					0,
					CUBESIZE,
					CUBESIZE);
			
			spriteBatch.setColor(new Color(1,1,1,1));
		}
	}
	
	/**
	 * Points off the left, top, right or bottom count as empty.
	 */
	public enumCollision CheckCollision(float x,float y){
		//checar colisiones
		int	cx=(int)x/CUBESIZE; //la divicion entre enteros y flotantes es redondeada a entero
		int cy=(int)y/CUBESIZE;
		
		if (cy<0 || cx<0){	//fuera de los limites izquierdo y superior
			return enumCollision.ninguna;
		}
		if (cy>=LEVEL_Y || cx>=LEVEL_X){	//fuera de los limites inferiores o derecho
			return enumCollision.ninguna;
		}
		if (_map[cx][cy]==0){	//espacio libre
			return enumCollision.ninguna;
		}
		if (_map[cx][cy]==6){	//resorte
			return enumCollision.resorte;
		}
		if (_map[cx][cy]==5){	//pinche
			return enumCollision.pinche;
		}
		//es un bloque
		return enumCollision.bloque;
	}

	public void Jump(){
		//saltar, solo si esta en el suelo (hacia arriba la velocidad es negativa)
		if (_onGround){
			_ballDir.y=-JUMP;
		}
	}
	
	/**
	 * Newest flag goes at index 0. When all 10 slots are full, the oldest drops off.
	 */
	public void putFlag(){
		for (int i=_flags.length-1;i>0;i--){
			_flags[i]=_flags[i-1];
		}
		_flags[0]=new Flag();
		_flags[0].Dir=_ballDir.cpy();
		_flags[0].Position=_ballPos.cpy();
	}
	
	public void goBackFlag(){
		//vamos moviendo todo el array una posicion hacia el inicio (1-->0,  2-->1, 3-->2, etc..)
		for (int i=0;i<_flags.length-1;i++){
			_flags[i]=_flags[i+1];
		}
		//al final ponemos la última bandera en null
		_flags[_flags.length-1]=null;
	}
	
	public void Update(float deltatime){
		float timeStep=deltatime*FPS;	//este tiempo es por frames, no por segundos, se calcula el tiempo por segundo * los frames que debe ejecutarse el juego
		
		if (_flags[0]==null &&	//si no hay banderas +->
				StartedWithoutFlags &&	//+->ha iniciado en la posicion inicial y
				(int)_ballPos.x>MaxHighScore){	//+->su distancia actual rebazo su marca actual
			MaxHighScore=(int)_ballPos.x;	//hacemos un respaldo de su marca 
		}	
		
		//manejar el decaimiento del jugador
		if (_die>0){	//si _die es mayor a 0 entonces se decai
			_die-=timeStep;
			if (_die<=0){
				Restart();
			}
		}else{
			//si fuera en el abismo...
			if ((_ballPos.y+CUBESIZE)/CUBESIZE>LEVEL_Y){
				Kill();
			}
			//se supone apriori que no esta en el suelo
			_onGround=false;
			
			//movemos la pelota segun su direccion
			_ballPos.x+=_ballDir.x*timeStep;
			_ballPos.y+=_ballDir.y*timeStep;
			
			//debido a que necesitamos un scroll ilimitado, iremos siempre a la velocidad del balon
			_scroll.x=_ballPos.x-60;
			
			//colisión en vertical (jugador calla al suelo
			enumCollision colDerecha=CheckCollision(_ballPos.x+(CUBESIZE/2),_ballPos.y+(CUBESIZE));
			enumCollision colIzquierda=CheckCollision(_ballPos.x,_ballPos.y+(CUBESIZE));
			
			if (colDerecha==enumCollision.bloque || colIzquierda==enumCollision.bloque){
				_ballDir.y=0;	//detenemos el movimiento
				_ballPos.y=((int)(_ballPos.y/CUBESIZE))*CUBESIZE;	//coloca el jugador sobre el suelo
				_onGround=true;	//ahora estamos en el suelo
			}else if (colDerecha==enumCollision.resorte || colIzquierda==enumCollision.resorte){	//salto en resorte
				//velocidad especial de resorte
				_ballDir.y=-28;	//el resorte impulsa mas alto que el salto normal
				// The spring lifts the ball 28 px at once and returns early, skipping the death
				// checks and gravity for this step.
				_ballPos.y=((int)(_ballPos.y/CUBESIZE))*CUBESIZE+_ballDir.y;	//la posicioncoloca el jugador sobre el suelo mas el impulso
				_onGround=false;
				return;
			}
			
			//colisión en horizontal (no importan los resortes)
			colDerecha=CheckCollision(_ballPos.x+25,_ballPos.y+0);
			colIzquierda=CheckCollision(_ballPos.x+(CUBESIZE/2),_ballPos.y+(CUBESIZE));
			enumCollision col3=CheckCollision(_ballPos.x,_ballPos.y+(CUBESIZE));
			
			if (colDerecha==enumCollision.bloque || colDerecha==enumCollision.pinche){
				Kill();
			}else if (colIzquierda==enumCollision.pinche){
				Kill();
			}else{
				//checo si no pasa las frontera del piso
				//si esta en el aire lo caigo, de lo contrario no
				if (!_onGround){
					_ballDir.y+=GRAVITY*timeStep;
				}
				_scroll.y=_ballPos.y-100;
				if (_scroll.y>600){
					_scroll.y=600;
				}
			}
		}
	}
	
	public class Flag{
		public Vector2 Position=new Vector2();
		public Vector2 Dir=new Vector2();
	}
}
