/*
 * Holds a service, callback token and action so that a later run passes all three to
 * BackgroundService.runAacpCallbackAction, letting the call be queued as a plain Runnable.
 */
package net.garmelor.service;

import net.garmelor.util.AacpServiceSessionState;

public final class AacpCallbackTask implements Runnable {
    public final BackgroundService service;
    public final AacpServiceSessionState.CallbackToken token;
    public final BackgroundService.AacpCallbackAction action;

    public AacpCallbackTask(BackgroundService service, AacpServiceSessionState.CallbackToken token, BackgroundService.AacpCallbackAction aacpCallbackAction) {
        this.service = service;
        this.token = token;
        this.action = aacpCallbackAction;
    }

    @Override
    public final void run() {
        // The fields are final and set once, so each run repeats the same call.
        BackgroundService.runAacpCallbackAction(service, token, action);
    }
}
