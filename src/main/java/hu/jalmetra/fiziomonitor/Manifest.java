/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package hu.jalmetra.fiziomonitor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "hu.jalmetra.fiziomonitor.permission.C2D_MESSAGE";
    }
}
