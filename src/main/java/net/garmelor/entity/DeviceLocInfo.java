/*
 * Holds a headset's last known position, the time of that reading and whether it was online. The
 * constructor sets all five fields and there are no setters, so a new reading needs a new object.
 */
package net.garmelor.entity;

import java.io.Serializable;

/** Where and when a headset was last seen. */
public class DeviceLocInfo implements Serializable {
    private String deviceAddress;
    private double lat;
    private double lng;
    /**
     * Kept as text exactly as given; nothing here parses or checks it.
     */
    private String lastUpdateTime;
    private boolean onLine;

    public DeviceLocInfo(String deviceAddress, double lat, double lng, String lastUpdateTime, boolean onLine) {
        this.deviceAddress = deviceAddress;
        this.lat = lat;
        this.lng = lng;
        this.lastUpdateTime = lastUpdateTime;
        this.onLine = onLine;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
