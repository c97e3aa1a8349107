package net.garmelor.entity;

/** The headset's Bluetooth chip. */
public enum ChipEnum {
    W1, H1, H2, H2B, MTK, OTHER
}
