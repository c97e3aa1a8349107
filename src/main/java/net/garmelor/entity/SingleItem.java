package net.garmelor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The battery state of one part of a headset: a bud, the case, or the whole headset. */
public class SingleItem implements Parcelable {
    private int battery;
    private boolean charging;
    private boolean inEar;
    private boolean batteryAvailable;
    private long lastUpdateTime;

    public SingleItem(int battery, boolean charging, boolean inEar) {
        this.battery = battery;
        this.charging = charging;
        this.inEar = inEar;
        this.batteryAvailable = battery >= 0 && battery <= 100;
    }

    protected SingleItem(Parcel in) {
        battery = in.readInt();
        charging = in.readByte() != 0;
        inEar = in.readByte() != 0;
        batteryAvailable = in.readByte() != 0;
        lastUpdateTime = in.readLong();
    }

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

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(battery);
        dest.writeByte((byte) (charging ? 1 : 0));
        dest.writeByte((byte) (inEar ? 1 : 0));
        dest.writeByte((byte) (batteryAvailable ? 1 : 0));
        dest.writeLong(lastUpdateTime);
    }
}
