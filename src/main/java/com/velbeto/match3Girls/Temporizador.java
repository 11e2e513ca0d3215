/*
 * Count starts at MaxValue. Reload restores it, and IsComplete is true once Count is at or below
 * zero.
 */
package com.velbeto.match3Girls;

public class Temporizador {
	public float Count=0,
				MaxValue=0;

	public Temporizador(float initValue){
		MaxValue=initValue;
		Count=MaxValue;
	}
	
	public void Reload(){
		Count=MaxValue;
	}
	
	public boolean IsComplete(){
		return Count<=0;
	}
}
