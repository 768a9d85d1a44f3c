/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code that refers to it.
 */
package com.jalrinor.wheelspin;

/**
 * Wrapper class for AndroidManifest.xml
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalrinor.wheelspin.permission.C2D_MESSAGE";
    }
}
