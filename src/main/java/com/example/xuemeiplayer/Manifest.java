/*
 * Exposes the app's custom message permission name as a compile-time string constant.
 */
package com.example.xuemeiplayer;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.xuemeiplayer.permission.JPUSH_MESSAGE";
    }
}
