/*
 * Runnable that performs one step on a ConversationAwarenessManager when it runs. Action 0 calls
 * the static runSync, 1 calls the static runRelease, and any other value calls the instance
 * release() directly.
 */
package net.garmelor.util;

public final class ConversationAwarenessActionTask implements Runnable {
    public final int action;
    public final ConversationAwarenessManager manager;

    public ConversationAwarenessActionTask(ConversationAwarenessManager manager, int i) {
        this.action = i;
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ConversationAwarenessManager.runSync(this.manager);
                break;
            case 1:
                ConversationAwarenessManager.runRelease(this.manager);
                break;
            // Every value other than 0 and 1 lands here, so an unexpected action code releases the
            // manager.
            default:
                this.manager.release();
                break;
        }
    }
}
