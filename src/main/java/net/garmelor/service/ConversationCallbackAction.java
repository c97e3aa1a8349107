/*
 * Holds one conversation-awareness event as a BackgroundService.AacpCallbackAction. When run with
 * a callback token, it forwards the stored event code and type, together with that token, to
 * BackgroundService.forwardConversationAwarenessActivity.
 */
package net.garmelor.service;

import net.garmelor.util.AacpServiceSessionState;
import net.garmelor.util.liberated.ConversationAwarenessEventType;

public final class ConversationCallbackAction implements BackgroundService.AacpCallbackAction {
    public final BackgroundService service;
    public final byte eventCode;
    public final ConversationAwarenessEventType type;

    public ConversationCallbackAction(BackgroundService backgroundService, byte eventCode, ConversationAwarenessEventType conversationAwarenessEventType) {
        this.service = backgroundService;
        this.eventCode = eventCode;
        this.type = conversationAwarenessEventType;
    }

    @Override // net.garmelor.service.BackgroundService.AacpCallbackAction
    public final void run(AacpServiceSessionState.CallbackToken token) {
        // The token arrives at run time and is not stored, so this object carries only the event
        // data and can be run with whichever token the caller supplies.
        BackgroundService.forwardConversationAwarenessActivity(this.service, this.eventCode, this.type, token);
    }
}
