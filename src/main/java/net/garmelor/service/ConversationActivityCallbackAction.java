/*
 * Stores a conversation-awareness event code and type as a BackgroundService.AacpCallbackAction.
 * When run with a callback token, it passes the service, code, type and that token to
 * BackgroundService.forwardConversationAwarenessActivity.
 */
package net.garmelor.service;

import net.garmelor.util.AacpServiceSessionState;
import net.garmelor.util.liberated.ConversationAwarenessEventType;

public final class ConversationActivityCallbackAction implements BackgroundService.AacpCallbackAction {
    public final BackgroundService service;
    public final byte eventCode;
    public final ConversationAwarenessEventType eventType;

    public ConversationActivityCallbackAction(BackgroundService backgroundService, byte b, ConversationAwarenessEventType conversationAwarenessEventType) {
        this.service = backgroundService;
        this.eventCode = b;
        this.eventType = conversationAwarenessEventType;
    }

    @Override
    public final void run(AacpServiceSessionState.CallbackToken callbackToken) {
        // The argument order differs from the constructor: the token comes last.
        BackgroundService.forwardConversationAwarenessActivity(
                this.service, this.eventCode, this.eventType, callbackToken);
    }
}
