package net.garmelor.entity;

/** How a custom popup shows the headset: the user's still pictures or the user's animated ones. */
public enum HeadsetStyleEnum {
    IMAGE, ANIMATION
}
