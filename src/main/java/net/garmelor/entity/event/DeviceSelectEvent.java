package net.garmelor.entity.event;

/** Posted when the user picks another headset; the screens showing the selected headset refresh. */
public class DeviceSelectEvent {
}
