/*
 * Captures everything one AACP session callback needs so it can be posted and run later. run()
 * hands all six values unchanged to BackgroundService.runPostedAacpCallback, passing the session
 * id and callback token alongside the action instead of invoking the action itself.
 */
package net.garmelor.service;

import net.garmelor.util.AacpServiceSessionState;
import net.garmelor.util.liberated.AacpSessionManager;

public final class BackgroundSessionTask implements Runnable {
    public final BackgroundService service;
    public final AacpSessionManager sessionManager;
    public final String address;
    public final long sessionId;
    public final AacpServiceSessionState.CallbackToken token;
    public final BackgroundService.AacpCallbackAction action;

    public BackgroundSessionTask(BackgroundService backgroundService, AacpSessionManager aacpSessionManager, String address, long sessionId, AacpServiceSessionState.CallbackToken callbackToken, BackgroundService.AacpCallbackAction aacpCallbackAction) {
        this.service = backgroundService;
        this.sessionManager = aacpSessionManager;
        this.address = address;
        this.sessionId = sessionId;
        this.token = callbackToken;
        this.action = aacpCallbackAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are final and set once, so the posted call sees the same address, session id
        // and token that existed when the task was built.
        BackgroundService.runPostedAacpCallback(this.service, this.sessionManager, this.address, this.sessionId, this.token, this.action);
    }
}
