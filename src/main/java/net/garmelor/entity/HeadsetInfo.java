package net.garmelor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.garmelor.util.HeadsetUtil;

/**
 * What the app knows of a connected headset at one moment: both buds and the case, the headset's saved configuration,
 * and where the values came from (the phone's own battery reading, or one value for both buds).
 * state: 0 battery known, 1 connected and waiting for the battery, 2 no battery came in time.
 */
public class HeadsetInfo implements Parcelable {
    private SingleItem left;
    private SingleItem right;
    private SingleItem caseDevice;
    private HeadsetDataConfig type;
    private int state;
    private boolean bluetoothBattery;
    private boolean onlyMasterBattery;

    public HeadsetInfo(SingleItem left, SingleItem right, SingleItem caseDevice, HeadsetDataConfig type, int state, boolean bluetoothBattery) {
        this.left = left;
        this.right = right;
        this.caseDevice = caseDevice;
        this.type = type;
        this.state = state;
        this.bluetoothBattery = bluetoothBattery;
    }

    /** A headset in the given state without battery values, for the last connected headset. */
    public HeadsetInfo(int state) {
        this(unknown(), unknown(), unknown(), HeadsetUtil.getLastConnectHeadset(), state, false);
    }

    protected HeadsetInfo(Parcel in) {
        left = in.readParcelable(SingleItem.class.getClassLoader());
        right = in.readParcelable(SingleItem.class.getClassLoader());
        caseDevice = in.readParcelable(SingleItem.class.getClassLoader());
        type = (HeadsetDataConfig) in.readSerializable();
        state = in.readInt();
        bluetoothBattery = in.readByte() != 0;
        onlyMasterBattery = in.readByte() != 0;
    }

    private static SingleItem unknown() {
        return new SingleItem(-1, false, false, false, false, System.nanoTime());
    }

    public HeadsetInfo copy() {
        HeadsetInfo copy = new HeadsetInfo(left.copy(), right.copy(), caseDevice.copy(), type, state, bluetoothBattery);
        copy.onlyMasterBattery = onlyMasterBattery;
        return copy;
    }

    public SingleItem getLeft() {
        return left;
    }

    public SingleItem getRight() {
        return right;
    }

    public SingleItem getCaseDevice() {
        return caseDevice;
    }

    /** The one battery value shown when both buds report the same: the left bud's, else the right's. */
    public SingleItem getBatteryItem() {
        return left.isBatteryAvailable() ? left : right;
    }

    public HeadsetDataConfig getDeviceType() {
        return type;
    }

    public void setType(HeadsetDataConfig type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public boolean isBluetoothBattery() {
        return bluetoothBattery;
    }

    public void setBluetoothBattery(boolean bluetoothBattery) {
        this.bluetoothBattery = bluetoothBattery;
    }

    public boolean isOnlyMasterBattery() {
        return onlyMasterBattery;
    }

    public void setOnlyMasterBattery(boolean onlyMasterBattery) {
        this.onlyMasterBattery = onlyMasterBattery;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(left, flags);
        dest.writeParcelable(right, flags);
        dest.writeParcelable(caseDevice, flags);
        dest.writeSerializable(type);
        dest.writeInt(state);
        dest.writeByte((byte) (bluetoothBattery ? 1 : 0));
        dest.writeByte((byte) (onlyMasterBattery ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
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
}
