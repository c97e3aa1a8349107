package net.garmelor.bluetooth.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

/** What the headset watcher scans for: Apple's adverts (company 76) and the service data of the MTK Beats. */
public class BleSearcher {
    /** The service data that carries the MTK Beats' battery. */
    public static final ParcelUuid uuid = ParcelUuid.fromString("0000fe2c-0000-1000-8000-00805f9b34fb");
    private static final int APPLE_MANUFACTURER_ID = 76;
    /** Batched results of the delayed scan come at most this often. */
    private static final long REPORT_DELAY_MS = 5000L;

    public List<ScanFilter> getScanFilter() {
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setManufacturerData(APPLE_MANUFACTURER_ID, new byte[0]).build());
        filters.add(new ScanFilter.Builder().setServiceData(uuid, new byte[0]).build());
        return filters;
    }

    public ScanSettings getScanSettings() {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    public ScanSettings getScanSettingsDelay() {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setReportDelay(REPORT_DELAY_MS).build();
    }
}
