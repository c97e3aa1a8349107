package net.garmelor.entity;

import java.io.Serializable;

/** Where the headset was last seen. */
public class DeviceLocInfo implements Serializable {
}
