/*
 * Holds the C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.wellalin.shaktibrowser;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.wellalin.shaktibrowser.permission.C2D_MESSAGE";
    }
}
