package net.garmelor.entity.event;

/** Posted when a headset was added (recognised and saved). */
public class HeadsetAddEvent {
}
