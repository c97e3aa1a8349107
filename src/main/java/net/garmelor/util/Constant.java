package net.garmelor.util;

/** App-wide state and constants. */
public class Constant {
    /** Whether the selected headset is connected, as the headset watcher last saw it. */
    public static boolean isConnected;
}
