package net.garmelor.entity;

/** How the app talks to a headset: Apple's protocol, the replicas' (HQB) one, or none of them. */
public enum ProtocolEnum {
    APPLE, HQB, OTHER
}
