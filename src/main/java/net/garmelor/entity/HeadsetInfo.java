package net.garmelor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A headset's battery and in-ear state: left and right bud, case, and the headset it belongs to. */
public class HeadsetInfo implements Parcelable {
    private final SingleItem left;
    private final SingleItem right;
    private final SingleItem caseDevice;
    private HeadsetDataConfig deviceType;
    private boolean onlyMasterBattery;

    public HeadsetInfo(SingleItem left, SingleItem right, SingleItem caseDevice, HeadsetDataConfig deviceType) {
        this.left = left;
        this.right = right;
        this.caseDevice = caseDevice;
        this.deviceType = deviceType;
    }

    protected HeadsetInfo(Parcel in) {
        left = in.readParcelable(SingleItem.class.getClassLoader());
        right = in.readParcelable(SingleItem.class.getClassLoader());
        caseDevice = in.readParcelable(SingleItem.class.getClassLoader());
        deviceType = (HeadsetDataConfig) in.readSerializable();
        onlyMasterBattery = in.readByte() != 0;
    }

    public static final Creator<HeadsetInfo> CREATOR = new Creator<HeadsetInfo>() {
        @Override
        public HeadsetInfo createFromParcel(Parcel in) {
            return new HeadsetInfo(in);
        }

        @Override
        public HeadsetInfo[] newArray(int size) {
            return new HeadsetInfo[size];
        }
    };

    public SingleItem getLeft() {
        return left;
    }

    public SingleItem getRight() {
        return right;
    }

    public SingleItem getCaseDevice() {
        return caseDevice;
    }

    public HeadsetDataConfig getDeviceType() {
        return deviceType;
    }

    public void setType(HeadsetDataConfig deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isOnlyMasterBattery() {
        return onlyMasterBattery;
    }

    public void setOnlyMasterBattery(boolean onlyMasterBattery) {
        this.onlyMasterBattery = onlyMasterBattery;
    }

    /** The one battery value shown when only the headset's master battery is known. */
    public SingleItem getBatteryItem() {
        return left.isBatteryAvailable() ? left : right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(left, flags);
        dest.writeParcelable(right, flags);
        dest.writeParcelable(caseDevice, flags);
        dest.writeSerializable(deviceType);
        dest.writeByte((byte) (onlyMasterBattery ? 1 : 0));
    }
}
