package net.garmelor.entity;

/** How the app talks to a headset: Apple's AACP, the HQB clones' protocol, or plain Bluetooth. */
public enum ProtocolEnum {
    /**
     * OTHER covers headsets reached over plain Bluetooth, with neither AACP nor HQB.
     */
    APPLE, HQB, OTHER
}
