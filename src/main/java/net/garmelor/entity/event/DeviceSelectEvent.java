/*
 * Has no fields; posting an instance is the whole message.
 */
package net.garmelor.entity.event;

public class DeviceSelectEvent {
}
