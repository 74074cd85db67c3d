/*
 * Declares the app's custom push message permission name string.
 */
package com.zenrarel;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zenrarel.permission.JPUSH_MESSAGE";
    }
}
