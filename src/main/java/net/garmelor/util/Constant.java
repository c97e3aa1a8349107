package net.garmelor.util;

/** App-wide values. */
public final class Constant {
    /** A headset the watcher follows is connected. */
    public static boolean isConnected;
    /** The connected headset gave no battery in time. */
    public static boolean outOfTime;

    private Constant() {
    }
}
