/*
 * Pairing runs as one attempt at a time. changeViewToPairView inflates the pair screen, registers
 * the bond and connection receiver once, and starts a search filtered by the headset's protocol.
 * The first hit becomes pairingDevice: the search stops, the pair manager connects it, and a
 * 30-second timeout is armed. Bond or connection broadcasts for that address end the attempt
 * through paired. A drop to no bond, an empty search or the timeout ends it through pairFail.
 * onDestroy drops pending callbacks and the receiver.
 */
package net.garmelor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.bluetooth.ble.BluetoothItem;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.receiver.HeadsetStateReceiver;
import net.garmelor.util.BluetoothUtil;
import net.garmelor.util.HeadsetPairManager;
import net.garmelor.util.ImageLoadUtil;

/**
 * Pairs the headset the user found: looks for it in pairing mode, bonds it, and reports the paired and connected
 * device to its HeadsetPairState; a headset that is already connected counts as paired.
 */
@SuppressLint("MissingPermission")
public class HeadsetPairView {
    /**
     * Armed in onHeadSetSearch once a device is chosen; both paired and pairFail cancel it, so it
     * fires only when neither outcome came within 30 seconds.
     */
    private static final long PAIR_TIMEOUT_MS = 30_000L;
    private final Activity mContext;
    private final HeadsetPairManager headsetPairManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so removeCallbacks can find and cancel exactly the timeout
     * that was posted.
     */
    private final Runnable pairTimeout = this::pairFail;
    private ScanResult matchScanResult;
    private HeadsetEnum headsetEnum;
    private HeadsetPairState pairState;
    private HeadsetStateReceiver headsetStateReceiver;
    /**
     * The device chosen by the current search. Null means none is chosen yet: onHeadSetSearch will
     * accept the next hit, and the receiver ignores bond and connection broadcasts.
     */
    private BluetoothDevice pairingDevice;
    private TextView tvPairState;

    public interface HeadsetPairState {
        void pairSuccess(BluetoothDevice bluetoothDevice, HeadsetEnum headsetEnum, ScanResult scanResult);

        void onPairFail();

        void onDisConnect();
    }

    public HeadsetPairView(Activity context, HeadsetPairManager headsetPairManager) {
        this.mContext = context;
        this.headsetPairManager = headsetPairManager;
    }

    public void setMatchScanResult(ScanResult matchScanResult) {
        this.matchScanResult = matchScanResult;
    }

    public void changeViewToPairView(FrameLayout flContent, HeadsetEnum headsetEnum, HeadsetPairState pairState) {
        this.headsetEnum = headsetEnum;
        this.pairState = pairState;
        flContent.removeAllViews();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_headset_pair, flContent, false);
        flContent.addView(inflate);
        ((TextView) inflate.findViewById(R.id.tvPairTitle)).setText(AppContext.getString(headsetEnum.getNameRes()));
        ImageLoadUtil.loadImage((ImageView) inflate.findViewById(R.id.ivPairHeadset), headsetEnum.getHeadsetImageItem().getDisplayImage());
        tvPairState = inflate.findViewById(R.id.tvPairState);
        // Tapping the state text retries with a fresh search.
        tvPairState.setOnClickListener(v -> startPair());
        // registerReceiver returns early when a receiver already exists, so a second call to this
        // method does not register it twice.
        registerReceiver();
        startPair();
    }

    private void registerReceiver() {
        if (headsetStateReceiver != null) {
            return;
        }
        headsetStateReceiver = new HeadsetStateReceiver(new HeadsetStateReceiver.DeviceSearchListener() {
            @Override
            public void onHeadsetBondStateChanged(BluetoothDevice device) {
                // Broadcasts for another address, or any that arrive before a device is chosen,
                // are dropped. BOND_BONDING matches neither branch below, so the attempt keeps
                // waiting.
                if (device == null || pairingDevice == null || !device.getAddress().equals(pairingDevice.getAddress())) {
                    return;
                }
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    paired(device);
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    pairFail();
                }
            }

            @Override
            public void onBluetoothConnected(BluetoothDevice device) {
                // A connection counts only for a device that is already bonded and has the chosen
                // address.
                if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED
                        && pairingDevice != null && device.getAddress().equals(pairingDevice.getAddress())) {
                    paired(device);
                }
            }

            @Override
            public void onBluetoothDisConnected(BluetoothDevice device) {
                // Reported for any disconnected device, not only the chosen one.
                if (pairState != null) {
                    pairState.onDisConnect();
                }
            }
        });
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Headset profile state changes reach the same receiver as the bond and ACL actions.
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(headsetStateReceiver, filter);
    }

    /** Looks for the headset in pairing mode and bonds the first one found. */
    private void startPair() {
        // Clearing the previous choice lets the first hit of this search be taken.
        pairingDevice = null;
        tvPairState.setText(R.string.pair_pairing);
        // OTHER searches every headset; any other protocol searches Apple headsets only.
        // checkConnectState applies the same rule.
        int type = headsetEnum.getProtocolEnum() == ProtocolEnum.OTHER ? BluetoothUtil.ALL_HEADSET : BluetoothUtil.ONLY_APPLE_HEADSET;
        headsetPairManager.getBluetoothUtil().searchBlueTooth(type, new BluetoothUtil.OnSearchListener() {
            @Override
            public void onHeadSetSearch(BluetoothItem bluetoothItem) {
                // Hits after the first are ignored until the attempt ends.
                if (pairingDevice != null) {
                    return;
                }
                pairingDevice = bluetoothItem.getBluetoothDevice();
                headsetPairManager.getBluetoothUtil().stopSearch();
                // connectDevice returns a string resource id, which is shown as the state text.
                tvPairState.setText(mContext.getString(headsetPairManager.connectDevice(pairingDevice)));
                handler.postDelayed(pairTimeout, PAIR_TIMEOUT_MS);
            }

            @Override
            public void onSearchFinish(Map<String, BluetoothItem> bluetoothDeviceMap) {
                // The search ended with no hit, so the attempt fails. Once a device was chosen,
                // the outcome is left to the broadcasts or the timeout.
                if (pairingDevice == null) {
                    pairFail();
                }
            }
        });
    }

    private void paired(BluetoothDevice device) {
        // The timeout is cancelled first, so it cannot report a failure after this success.
        handler.removeCallbacks(pairTimeout);
        tvPairState.setText(R.string.pair_connecting);
        pairState.pairSuccess(device, headsetEnum, matchScanResult);
    }

    private void pairFail() {
        handler.removeCallbacks(pairTimeout);
        // Stopping the search keeps a scan that is still running from choosing another device.
        // Clearing pairingDevice makes the receiver ignore later broadcasts.
        headsetPairManager.getBluetoothUtil().stopSearch();
        pairingDevice = null;
        pairState.onPairFail();
    }

    /** After a failed pairing: a headset of this kind that is connected anyway counts as paired, else the user may retry. */
    public void checkConnectState() {
        tvPairState.setText(R.string.pair_failed);
        headsetPairManager.getBluetoothUtil().getConnectState(new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                int type = headsetEnum.getProtocolEnum() == ProtocolEnum.OTHER ? BluetoothUtil.ALL_HEADSET : BluetoothUtil.ONLY_APPLE_HEADSET;
                // Only the first connected device found in this kind's paired list is reported;
                // the loop stops there.
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    if (headsetPairManager.getBluetoothUtil().getPairHeadSetList(type).containsKey(device.getAddress())) {
                        paired(device);
                        break;
                    }
                }
                // The proxy is closed whether or not a match was found.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        });
    }

    public void onDestroy() {
        // A null token removes every posted callback and message, including the pair timeout.
        handler.removeCallbacksAndMessages(null);
        if (headsetStateReceiver != null) {
            mContext.unregisterReceiver(headsetStateReceiver);
            headsetStateReceiver = null;
        }
    }
}
