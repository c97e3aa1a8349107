/*
 * Binds a BackgroundService and a BLE scanner so that a later run passes both to
 * BackgroundService.flushBleScanResults.
 */
package net.garmelor.service;

import android.bluetooth.le.BluetoothLeScanner;

public final class LeScannerStopTask implements Runnable {
    public final BackgroundService service;
    public final BluetoothLeScanner scanner;

    public LeScannerStopTask(BackgroundService service, BluetoothLeScanner scanner) {
        this.service = service;
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        BackgroundService.flushBleScanResults(service, scanner);
    }
}
