/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.welsatix.broadcaster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welsatix.broadcaster.permission.C2D_MESSAGE";
    }
}
