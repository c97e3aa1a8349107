package net.garmelor.util;

/** What becomes of a connection the user started from the pair list. */
public abstract class HeadsetConnectStateEvent {
    public abstract void onConnectFail();

    public abstract void onConnecting();
}
