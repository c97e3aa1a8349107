package net.garmelor.entity;

/** When the app speaks: never, always, or only while the screen is off. */
public enum TTSSwitchEnum {
    CLOSE, OPEN, LOCK_ONLY
}
