package net.garmelor.service;

import net.garmelor.util.AacpServiceSessionState;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.BatterySnapshot;
import net.garmelor.util.liberated.EarSnapshot;

class BackgroundService$1 implements AacpSessionManager.AacpDeviceStateListener {

    public BackgroundService$1(BackgroundService backgroundService) {
        this.backgroundService = backgroundService;
    }

    public static void dispatchEarChanged(BackgroundService$1 listener, EarSnapshot snapshot, AacpServiceSessionState.CallbackToken token) {
        listener.onEarChangedToken(snapshot, token);
    }

    public static void dispatchBatteryChanged(BackgroundService$1 listener, BatterySnapshot snapshot, AacpServiceSessionState.CallbackToken token) {
        listener.onBatteryChangedToken(snapshot, token);
    }

    public static void dispatchBatteryUnavailable(BackgroundService$1 listener, String message, AacpServiceSessionState.CallbackToken token) {
        listener.onBatteryUnavailableToken(message, token);
    }

    final BackgroundService backgroundService;

    private void onBatteryChangedToken(BatterySnapshot snapshot, AacpServiceSessionState.CallbackToken token) {
        backgroundService.handleAacpBatterySnapshot(token, snapshot);
    }

    private void onBatteryUnavailableToken(String message, AacpServiceSessionState.CallbackToken token) {
        backgroundService.handleAacpBatteryUnavailable(token, message);
    }

    private void onEarChangedToken(EarSnapshot snapshot, AacpServiceSessionState.CallbackToken token) {
        backgroundService.handleAacpEarSnapshot(token, snapshot);
    }

    @Override
    public void onAacpEarChanged(String address, long sessionNonce, EarSnapshot snapshot) {
        backgroundService.postAacpCallback(address, sessionNonce, new AacpCallback(
                this, snapshot, 0));
    }

    @Override
    public void onAacpBatteryChanged(String address, long sessionNonce, BatterySnapshot snapshot) {
        backgroundService.postAacpCallback(address, sessionNonce, new AacpCallback(
                this, snapshot, 2));
    }

    @Override
    public void onAacpBatteryUnavailable(String address, long sessionNonce, String reason) {
        backgroundService.postAacpCallback(address, sessionNonce, new AacpCallback(
                this, reason, 1));
    }
}
