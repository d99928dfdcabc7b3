/*
 * Defines the application's custom push-message permission name as a string constant.
 */
package com.lanroria;

public final class Manifest {
	
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lanroria.permission.JPUSH_MESSAGE";
		
    }
}
