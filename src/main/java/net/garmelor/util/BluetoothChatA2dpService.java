/*
 * A lazily built singleton that connects a headset's A2DP profile and forwards A2DP
 * connection-state broadcasts to a single listener. connectA2dp obtains a short-lived profile
 * proxy, calls the hidden connect method on it by reflection and then closes it. The outcome
 * arrives later through the broadcast receiver registered in the constructor, not as a return
 * value.
 */
package net.garmelor.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.garmelor.app.AppContext;

/** Connects a paired headset's media audio (A2DP) and reports its connection state. */
@SuppressLint("MissingPermission")
public class BluetoothChatA2dpService {
    private static BluetoothChatA2dpService instance;
    /**
     * Holds only one listener at a time: setting a new one replaces the old, and null stops
     * forwarding.
     */
    private OnConnectionListener onConnectionListener;

    public interface OnConnectionListener {
        /** state: BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED */
        void onConnectionStateChanged(BluetoothDevice device, int state);
    }

    private BluetoothChatA2dpService() {
        // Registered once on the application context for the singleton's whole life, so state
        // changes are heard from the first getInstance call; they are dropped while no listener is
        // set.
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (onConnectionListener != null) {
                    // A broadcast that carries no state is reported as disconnected.
                    onConnectionListener.onConnectionStateChanged(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                            intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
                }
            }
        }, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
    }

    /**
     * synchronized so that concurrent first calls build, and register the receiver for, only one
     * instance.
     */
    public static synchronized BluetoothChatA2dpService getInstance() {
        if (instance == null) {
            instance = new BluetoothChatA2dpService();
        }
        return instance;
    }

    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        this.onConnectionListener = onConnectionListener;
    }

    public void connectA2dp(String address) {
        // Null or malformed addresses are ignored, since getRemoteDevice would throw on them.
        if (address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            connectA2dp(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        }
    }

    /** Asks the A2DP profile to connect the device (a hidden call, as the system settings make it). */
    public void connectA2dp(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || device == null) {
            return;
        }
        // The proxy arrives asynchronously; the device is captured for use in the callback.
        adapter.getProfileProxy(AppContext.getContext(), new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                try {
                    BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    LogUtil.e("A2DP connect failed: " + e);
                }
                // The proxy is closed after the single call whether or not connect succeeded, so
                // no proxy is left bound.
                adapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
    }
}
