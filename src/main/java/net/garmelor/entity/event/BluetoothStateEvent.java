package net.garmelor.entity.event;

/** Posted on the EventBus when the watched headset connects or disconnects. */
public class BluetoothStateEvent {
    private final boolean connected;

    public BluetoothStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
