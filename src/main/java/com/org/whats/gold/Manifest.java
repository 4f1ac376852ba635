/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package com.org.whats.gold;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.org.whats.gold.permission.C2D_MESSAGE";
    }
}
