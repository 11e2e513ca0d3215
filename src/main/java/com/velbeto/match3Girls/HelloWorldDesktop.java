/*
 * Runs the game in a 480x854 desktop window with no platform handler.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class HelloWorldDesktop {

	public static void main( String[] argv ) {
		new JoglApplication( new HelloWorld(null), "Hello World", 480, 854, false );
	}
}
