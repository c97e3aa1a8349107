/*
 * Adapts AacpSessionManager's conversation-awareness listener to BackgroundService. Each activity
 * event is passed with its address, session id, event code and type straight to
 * postConversationAwarenessCallback, with no filtering or reordering here.
 */
package net.garmelor.service;

import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.ConversationAwarenessEventType;

public final class ConversationAwarenessForwarder implements AacpSessionManager.SessionConversationAwarenessActivityListener {
    public final BackgroundService service;

    public ConversationAwarenessForwarder(BackgroundService service) {
        this.service = service;
    }

    @Override // net.garmelor.util.liberated.AacpSessionManager.SessionConversationAwarenessActivityListener
    public final void onConversationAwarenessActivity(String address, long sessionId, byte eventCode, ConversationAwarenessEventType type) {
        BackgroundService.postConversationAwarenessCallback(this.service, address, sessionId, eventCode, type);
    }
}
