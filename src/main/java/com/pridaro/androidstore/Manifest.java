/*
 * Declares one permission name constant under the app's package namespace.
 */
package com.pridaro.androidstore;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.pridaro.androidstore.permission.C2D_MESSAGE";
    }
}
