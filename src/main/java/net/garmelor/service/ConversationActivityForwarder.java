/*
 * Listens for conversation-awareness activity and sends each event to one of two static methods
 * chosen by kind. The untyped target is cast to the type that method needs.
 */
package net.garmelor.service;

import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.ConversationAwarenessActivityListener;
import net.garmelor.util.liberated.ConversationAwarenessEventType;

public final class ConversationActivityForwarder implements ConversationAwarenessActivityListener {
    public final int kind;
    /**
     * This must be a BackgroundService when kind is 0 and an AacpSessionManager for any other
     * kind, or the cast in the listener throws ClassCastException.
     */
    public final Object target;

    public ConversationActivityForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConversationAwarenessActivity(byte eventCode, ConversationAwarenessEventType eventType) {
        switch (kind) {
            case 0: {
                BackgroundService.postConversationAwarenessActivity(
                        (BackgroundService) target, eventCode, eventType);
                break;
            }
            default: {
                AacpSessionManager.forwardConversationAwarenessActivity(
                        (AacpSessionManager) target, eventCode, eventType);
                break;
            }
        }
    }
}
