/*
 * Turns BLE scan results carrying manufacturer data into HeadsetInfo records and hands them to a
 * listener only when the state has changed enough to show. parserResult is the entry point. It
 * filters each packet, resolves the model through HeadsetModelRecognitionPolicy, and routes the
 * packet either to realParser for full status packets or to pairModeParser. Both parsers share two
 * records: currentHeadsetInfo, which follows every accepted packet, and lastHeadsetInfo, which
 * holds the state at the last delivery. Comparing the two sets requestRefresh, and dataTransfer
 * clears that flag when it delivers. setPreData sets the address that marks a result as the
 * connected device, so it should run before results arrive.
 */
package net.garmelor.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import net.garmelor.entity.ChipEnum;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.ProtocolEnum;

public class HeadsetDataManager {
    /**
     * Record built from the latest accepted packet, by either parser; this is what the listener
     * receives.
     */
    private HeadsetInfo currentHeadsetInfo;
    /**
     * State at the last refresh, brought to the same packet just before each delivery, so later
     * packets are compared against what the listener last got.
     */
    private HeadsetInfo lastHeadsetInfo;
    /**
     * Once set, this stays true until dataTransfer finds a listener, so a change seen before
     * setResultParserListener is still delivered with a later packet.
     */
    private boolean requestRefresh;
    /**
     * Null means no scan result is treated as the connected device.
     */
    private BluetoothDevice connectedDevice;
    private HeadsetDataManager.OnResultParserListener resultParserListener;

    public HeadsetDataManager() {
    }

    /**
     * The flag is cleared only when a listener exists; without one, the pending refresh survives
     * to the next packet.
     */
    private void dataTransfer(HeadsetInfo deviceInfo) {
        if (this.resultParserListener != null) {
            this.requestRefresh = false;
            this.resultParserListener.onResultParser(deviceInfo);
        }

    }

    /**
     * parserResult calls this only after checking that data has more than three bytes, so indexes
     * 1 and 2 always exist.
     */
    private boolean isAirTag(byte[] data) {
        return 25 == data[1] && 5 == data[2];
    }

    /**
     * Runs for packets that parserResult does not send to the full parser; the first packet
     * creates the record and later ones update it, with no config.
     */
    private void pairModeParser(byte[] data, ScanResult result) {
        if (this.currentHeadsetInfo == null) {
            this.currentHeadsetInfo = DeviceInfoCreator.createPairModeData(data, result.getTimestampNanos(), null);
        } else {
            this.currentHeadsetInfo = DeviceInfoCreator.updatePairModeData(this.currentHeadsetInfo, data, result.getTimestampNanos(), null);
        }

        // A refresh is due when nothing has been delivered yet, when the case timestamp is more
        // than 50,000,000,000 ns (50 s) past the delivered one, or when CompareUtil reports a
        // difference; e.g. an identical packet 10 s later adds nothing.
        if (this.lastHeadsetInfo == null || this.currentHeadsetInfo.getCaseDevice().getLastUpdate() - this.lastHeadsetInfo.getCaseDevice().getLastUpdate() > 50000000000L || !CompareUtil.deviceEquals(this.lastHeadsetInfo, this.currentHeadsetInfo)) {
            this.requestRefresh = true;
        }

        if (this.requestRefresh) {
            if (this.lastHeadsetInfo == null) {
                this.lastHeadsetInfo = DeviceInfoCreator.createPairModeData(data, result.getTimestampNanos(), null);
            } else {
                DeviceInfoCreator.updatePairModeData(this.lastHeadsetInfo, data, result.getTimestampNanos(), null);
            }

            this.dataTransfer(this.currentHeadsetInfo);
        }

    }

    /**
     * Packets shorter than 20 bytes are dropped with no state change.
     */
    private void realParser(int index, byte[] data, long timeNs, HeadsetEnum headsetEnum) {
        if (data.length >= 20) {
            // A record still typed UNKNOWN is rebuilt rather than updated, so a model resolved
            // later replaces it.
            if (this.currentHeadsetInfo == null || this.currentHeadsetInfo != null && this.currentHeadsetInfo.getDeviceType().getHeadsetEnum() == HeadsetEnum.UNKNOWN) {
                this.currentHeadsetInfo = DeviceInfoCreator.createConnectedDeviceInfo(data, timeNs, new HeadsetDataConfig(headsetEnum));
            } else {
                DeviceInfoCreator.updateConnectedDeviceInfo(this.currentHeadsetInfo, data, timeNs, new HeadsetDataConfig(headsetEnum));
            }

            // Same refresh rule as pair mode: first delivery, over 50 s on the case timestamp, or
            // a reported difference.
            if (this.lastHeadsetInfo == null || this.currentHeadsetInfo.getCaseDevice().getLastUpdate() - this.lastHeadsetInfo.getCaseDevice().getLastUpdate() > 50000000000L || !CompareUtil.deviceEquals(this.lastHeadsetInfo, this.currentHeadsetInfo)) {
                this.requestRefresh = true;
            }

            if (this.requestRefresh) {
                if (this.lastHeadsetInfo == null) {
                    this.lastHeadsetInfo = DeviceInfoCreator.createConnectedDeviceInfo(data, timeNs, new HeadsetDataConfig(headsetEnum));
                } else {
                    DeviceInfoCreator.updateConnectedDeviceInfo(this.lastHeadsetInfo, data, timeNs, new HeadsetDataConfig(headsetEnum));
                }

                this.dataTransfer(this.currentHeadsetInfo);
            }

        }
    }

    /**
     * Reads the manufacturer block for company identifier 76 and ignores results without it, with
     * three bytes or fewer, or matched by isAirTag.
     */
    public void parserResult(HeadsetEnum headsetEnum, int index, ScanResult result) {
        byte[] data = result.getScanRecord().getManufacturerSpecificData(76);
        if (data != null && data.length > 3 && !this.isAirTag(data)) {
            // Byte 3 read unsigned, 0 to 255 (byte -1 gives 255); it must equal the selected
            // model's index unless the selection is UNKNOWN, which accepts any value.
            int lastDigitHash = data[3] & 255;
            if (headsetEnum == HeadsetEnum.UNKNOWN || headsetEnum.getIndex() == lastDigitHash) {
                boolean isConnectedDevice = this.connectedDevice != null && result.getDevice().getAddress().equals(this.connectedDevice.getAddress());
                if (DeviceFilterUtil.isValid(result, headsetEnum, isConnectedDevice)) {
                    // The marker here is never negative, so for any result other than the
                    // connected device resolve returns the HQB-named variant with the same index,
                    // when one exists.
                    HeadsetEnum resultHeadsetEnum = HeadsetModelRecognitionPolicy.resolve(headsetEnum, lastDigitHash, isConnectedDevice);
                    // A packet from any other device that is not 17 bytes long and not of the HQB
                    // protocol goes to the full parser; e.g. a 25-byte packet from an unconnected
                    // non-HQB model.
                    if ((this.connectedDevice == null || !result.getDevice().getAddress().equals(this.connectedDevice.getAddress())) && data.length != 17 && resultHeadsetEnum.getProtocolEnum() != ProtocolEnum.HQB) {
                        this.realParser(index, data, result.getTimestampNanos(), resultHeadsetEnum);
                    } else if (data.length == 27 && (resultHeadsetEnum.getChip() != ChipEnum.H2 && resultHeadsetEnum.getChip() != ChipEnum.H2B || data[2] == 1)) {
                        this.realParser(index, data, result.getTimestampNanos(), resultHeadsetEnum);
                    } else {
                        this.pairModeParser(data, result);
                    }

                }
            }
        }
    }

    /**
     * Replaces any earlier connected device; a non-null placeholder result is also registered with
     * DeviceFilterUtil.putDefault.
     */
    public void setPreData(ScanResult placeholder, BluetoothDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
        if (placeholder != null) {
            DeviceFilterUtil.putDefault(placeholder);
        }

    }

    public void setResultParserListener(HeadsetDataManager.OnResultParserListener resultParserListener) {
        this.resultParserListener = resultParserListener;
    }

    /**
     * Receives currentHeadsetInfo each time a refresh is due.
     */
    public interface OnResultParserListener {
        void onResultParser(HeadsetInfo deviceInfo);
    }
}
