/*
 * Runs one of two unrelated deferred tasks chosen by the type code. Code 0 builds a style list
 * from an array of widget types. Any other code connects a Bluetooth socket, and an IOException
 * from that connection propagates out of call.
 */
package net.garmelor.presenter;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.concurrent.Callable;

import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.util.liberated.AirPodsSocketFactory;

public final class WidgetListOrSocketCallable implements Callable {
    public final int type;
    /**
     * Must be an AppWidgetTypeEnum[] for type 0 and a BluetoothSocket otherwise, or call throws
     * ClassCastException.
     */
    public final Object target;

    public final Object call() throws IOException {
        switch (this.type) {
            case 0:
                return SaveWidgetListPresenter.getStyleList((AppWidgetTypeEnum[]) this.target);
            default:
                return AirPodsSocketFactory.connectSocket((BluetoothSocket) this.target);
        }
    }

    public WidgetListOrSocketCallable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
