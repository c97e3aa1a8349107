package net.garmelor.service;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import net.garmelor.db.entity.AppWidgetStyle;

public final class ServiceTaskRunnable implements Runnable {
    public final int kind;
    public final Object service;
    public final Object argument;

    public ServiceTaskRunnable(int kind, Object service, Object argument) {
        this.kind = kind;
        this.service = service;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AppWidgetHelper.initComponentOnMain((AppWidgetHelper) service, (Context) argument);
                break;
            case 1:
                AppWidgetHelper.updateWidgetAlias((AppWidgetHelper) service, (String) argument);
                break;
            case 2:
                AppWidgetHelper.runWhenAllDone((AtomicInteger) service, (Runnable) argument);
                break;
            case 3:
                AppWidgetHelper.renderStyle((AppWidgetHelper) service, (AppWidgetStyle) argument);
                break;
            default:
                BackgroundService.flushBleScanResults((BackgroundService) service, (BluetoothLeScanner) argument);
                break;
        }
    }
}
