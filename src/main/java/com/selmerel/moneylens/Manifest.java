/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.selmerel.moneylens;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.moneylens.permission.C2D_MESSAGE";
    }
}
