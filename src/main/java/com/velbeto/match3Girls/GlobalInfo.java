/*
 * Keeps game-wide static state: a debug flag, shared sound handles and eight progress counters,
 * one pair per level (with and without flags) for levels 1 to 4. Load and Save move those counters
 * to and from an external-storage file as eight single characters in a fixed order. Both methods
 * return silently on any exception. The play and Dispose helpers skip any sound field that is
 * null.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.OutputStream;

public class GlobalInfo {
	
	public static boolean Debug = false;
	private static Music SongMsc;
	private static Sound ErrorSnd, PressKeySnd, Match3Snd;
	
	public static int PassWithFlagsL1 = 0;
	
	public static int PassWithoutFlagsL1 = 0;
	
	public static int PassWithFlagsL2 = 0;
	
	public static int PassWithoutFlagsL2 = 0;
	
	public static int PassWithFlagsL3 = 0;
	
	public static int PassWithoutFlagsL3 = 0;
	
	public static int PassWithFlagsL4 = 0;
	
	public static int PassWithoutFlagsL4 = 0;
	
	private static String _saveFileName = "aGameYouCantBeatN1.dat";
	
	public static void playErrorSnd() {
		if (ErrorSnd != null) ErrorSnd.play();
	}
	
	public static void playMatch3Snd() {
		if (Match3Snd != null) Match3Snd.play();
	}
	
	public static void playPressKeySnd() {
		if (PressKeySnd != null) PressKeySnd.play();
	}
	
	public static void Load(){
		
		
		FileHandle fileHandle = Gdx.files.external(_saveFileName);
		
		try{
			String data = fileHandle.readString();

			// Each progress value is stored as a single digit
			if (data != null){
				// A file shorter than eight characters makes substring throw. The catch then
				// returns, so counters parsed before the short spot keep their new values and the
				// rest keep their old ones.
				PassWithFlagsL1 = Integer.parseInt(data.substring(0, 1));
				PassWithoutFlagsL1 = Integer.parseInt(data.substring(1, 2));
				PassWithFlagsL2 = Integer.parseInt(data.substring(2, 3));
				PassWithoutFlagsL2 = Integer.parseInt(data.substring(3, 4));
				PassWithFlagsL3 = Integer.parseInt(data.substring(4, 5));
				PassWithoutFlagsL3 = Integer.parseInt(data.substring(5, 6));
				PassWithFlagsL4 = Integer.parseInt(data.substring(6, 7));
				PassWithoutFlagsL4 = Integer.parseInt(data.substring(7, 8));
			}
		}
		catch (Exception ex){
			return;
		}		
	}
	
	public static void Dispose(){
		if (SongMsc != null) SongMsc.dispose();
		if (ErrorSnd != null) ErrorSnd.dispose();
		if (PressKeySnd != null) PressKeySnd.dispose();
		if (Match3Snd != null) Match3Snd.dispose();
	}
	
	public static void Save(){
		
		FileHandle fileHandle = Gdx.files.external(_saveFileName);
		OutputStream outStream = null;
		
		try{
			// write(false) truncates rather than appends, so each save replaces the previous
			// contents.
			outStream = fileHandle.write(false);
			
			if (outStream != null){
				// Only the first character of each number is stored; for example, 12 is saved as
				// '1' and reads back as 1.
				outStream.write(Integer.toString(PassWithFlagsL1).charAt(0));
				outStream.write(Integer.toString(PassWithoutFlagsL1).charAt(0));
				outStream.write(Integer.toString(PassWithFlagsL2).charAt(0));
				outStream.write(Integer.toString(PassWithoutFlagsL2).charAt(0));
				outStream.write(Integer.toString(PassWithFlagsL3).charAt(0));
				outStream.write(Integer.toString(PassWithoutFlagsL3).charAt(0));
				outStream.write(Integer.toString(PassWithFlagsL4).charAt(0));
				outStream.write(Integer.toString(PassWithoutFlagsL4).charAt(0));
			}
		}
		catch (Exception ex){
			return;
		}
		finally{
			if (outStream != null) try {outStream.close();} catch (Exception ex) {}
		}		
	}
}
