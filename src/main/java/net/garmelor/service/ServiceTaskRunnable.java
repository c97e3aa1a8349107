/*
 * Wraps four AppWidgetHelper static calls as one Runnable type. The kind value picks the call, and
 * service and argument are cast to whatever that call expects, so each kind must be built with
 * matching object types or run() throws ClassCastException.
 */
package net.garmelor.service;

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
                AppWidgetHelper.initComponentOf((AppWidgetHelper) service, (Context) argument);
                break;
            case 1:
                AppWidgetHelper.clearWidgetOf((AppWidgetHelper) service, (String) argument);
                break;
            case 2:
                // Kind 2 is the only case where service is not an AppWidgetHelper but an
                // AtomicInteger, passed along with a Runnable.
                AppWidgetHelper.countDownRefresh((AtomicInteger) service, (Runnable) argument);
                break;
            default:
                AppWidgetHelper.renderStyle((AppWidgetHelper) service, (AppWidgetStyle) argument);
                break;
        }
    }
}
