package com.adwhirl;

/** Stand-in for the AdWhirl ad mediation layout: the callback the game implements. */
public class AdWhirlLayout {
	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}
}
