/*
 * Defines this app's two custom permission names as string constants inside a nested permission
 * class.
 */
package com.telmeto.touch.empire2;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.telmeto.touch.empire2.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE = "com.telmeto.touch.empire2.permission.JPUSH_MESSAGE";
	}
}
