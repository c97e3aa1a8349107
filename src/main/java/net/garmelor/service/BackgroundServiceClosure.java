/*
 * Adapts AACP device-state events to BackgroundService without handling them here. Each callback
 * posts a lambda through postAacpCallback. That lambda takes a token and passes it, with the
 * captured event data, to the matching handle method, so the handling happens whenever the posted
 * callback is invoked.
 */
package net.garmelor.service;

import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.BatterySnapshot;
import net.garmelor.util.liberated.EarSnapshot;

class BackgroundServiceClosure implements AacpSessionManager.AacpDeviceStateListener {
    final BackgroundService service;

    public BackgroundServiceClosure(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onAacpBatteryChanged(BatterySnapshot snapshot) {
        service.postAacpCallback(token -> service.handleAacpBatterySnapshot(token, snapshot));
    }

    @Override
    public void onAacpBatteryUnavailable(String str) {
        service.postAacpCallback(token -> service.handleAacpBatteryUnavailable(token, str));
    }

    @Override
    public void onAacpEarChanged(EarSnapshot earSnapshot) {
        service.postAacpCallback(token -> service.handleAacpEarSnapshot(token, earSnapshot));
    }

}
