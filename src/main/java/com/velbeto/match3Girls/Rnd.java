/*
 * Static random helpers that share one Random instance.
 */
package com.velbeto.match3Girls;

import java.util.Random;

public class Rnd { 
	static Random _rnd=new Random();	

	public static int GetInt(int min,int max){
		// Rounding makes min and max both reachable but only half as likely as the middle values.
		// For GetInt(0,2), u<0.25 gives 0 and u≥0.75 gives 2.
		return (int)Math.round((max-min)*_rnd.nextDouble()) + min;
	}
	
	public static boolean GetBinary(){
		return _rnd.nextDouble()>=0.5;
	}

	public static double GetDouble(){
		return _rnd.nextDouble();
	}
	
	public static double GetDouble(double min,double max){
		return _rnd.nextDouble()*(max-min)+min;
	}
}
