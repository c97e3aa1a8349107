package net.garmelor.entity;

/** What a tap or press on the headset does. */
public enum TapControlEnum {
    DEFAULT
}
