/*
 * Exposes the custom message permission name as a compile-time string constant.
 */
package com.bririnix.winaz;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.bririnix.winaz.permission.C2D_MESSAGE";
    }
}
