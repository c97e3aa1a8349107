package net.garmelor.entity.event;

/** Posted when the model of a saved headset was changed. */
public class DeviceSelectEvent {
}
