/*
 * Runnable that hands a fixed Bluetooth device to one ConversationAwarenessManager method when
 * run. Action 0 calls prepareAndObserveFresh, 1 calls prepareAndObserve, and any other value calls
 * observe. Manager and device are captured at construction, so the same device is used however
 * late the task runs.
 */
package net.garmelor.util;

import android.bluetooth.BluetoothDevice;

public final class ConversationAwarenessDeviceTask implements Runnable {
    public final int action;
    public final ConversationAwarenessManager manager;

    public final BluetoothDevice device;

    public ConversationAwarenessDeviceTask(ConversationAwarenessManager manager, BluetoothDevice bluetoothDevice, int i) {
        this.action = i;
        this.manager = manager;
        this.device = bluetoothDevice;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.manager.prepareAndObserveFresh(this.device);
                break;
            case 1:
                this.manager.prepareAndObserve(this.device);
                break;
            default:
                this.manager.observe(this.device);
                break;
        }
    }
}
