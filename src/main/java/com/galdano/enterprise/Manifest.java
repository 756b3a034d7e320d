/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.galdano.enterprise;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.galdano.enterprise.permission.JPUSH_MESSAGE";
	}
}
