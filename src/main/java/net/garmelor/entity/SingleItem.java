/*
 * Holds the mutable state of one headset part and carries it between Android components as a
 * Parcelable. The Parcel constructor reads values in exactly the order that writeToParcel writes
 * them: an int, then four booleans stored as bytes, then a long. copy returns a separate instance,
 * so changing either object through its setters leaves the other unchanged.
 */
package net.garmelor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One part of a headset (left bud, right bud or case): its battery, charging and in-ear state. */
public class SingleItem implements Parcelable {
    private int battery;
    private boolean charging;
    private boolean inEar;
    private boolean batteryAvailable;
    private boolean inCase;
    private long lastUpdate;

    public SingleItem(int battery, boolean charging, boolean inEar, boolean batteryAvailable, boolean inCase, long lastUpdate) {
        this.battery = battery;
        this.charging = charging;
        this.inEar = inEar;
        this.batteryAvailable = batteryAvailable;
        this.inCase = inCase;
        this.lastUpdate = lastUpdate;
    }

    protected SingleItem(Parcel in) {
        // Java evaluates arguments left to right, so the reads line up with the write order:
        // battery, charging, inEar, batteryAvailable, inCase, lastUpdate.
        this(in.readInt(), in.readByte() != 0, in.readByte() != 0, in.readByte() != 0, in.readByte() != 0, in.readLong());
    }

    public SingleItem copy() {
        return new SingleItem(battery, charging, inEar, batteryAvailable, inCase, lastUpdate);
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isInEar() {
        return inEar;
    }

    public void setInEar(boolean inEar) {
        this.inEar = inEar;
    }

    public boolean isBatteryAvailable() {
        return batteryAvailable;
    }

    public void setBatteryAvailable(boolean batteryAvailable) {
        this.batteryAvailable = batteryAvailable;
    }

    public boolean isInCase() {
        return inCase;
    }

    public void setInCase(boolean inCase) {
        this.inCase = inCase;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdateTime(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(battery);
        // Each boolean is written as the byte 1 or 0, and the reader treats any non-zero byte as
        // true. A new field has to be added in the same position here and in the Parcel
        // constructor, or every value after it is read wrongly.
        dest.writeByte((byte) (charging ? 1 : 0));
        dest.writeByte((byte) (inEar ? 1 : 0));
        dest.writeByte((byte) (batteryAvailable ? 1 : 0));
        dest.writeByte((byte) (inCase ? 1 : 0));
        dest.writeLong(lastUpdate);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written contains a file descriptor.
        return 0;
    }

    /**
     * Parcelable unmarshalling needs this field; newArray lets the platform build typed arrays of
     * this class.
     */
    public static final Creator<SingleItem> CREATOR = new Creator<SingleItem>() {
        @Override
        public SingleItem createFromParcel(Parcel in) {
            return new SingleItem(in);
        }

        @Override
        public SingleItem[] newArray(int size) {
            return new SingleItem[size];
        }
    };
}
