/*
 * Reads the conversation awareness state version from the UI state; null passes through.
 */
package net.garmelor.util.liberated

internal object ConversationAwarenessVersionSelector : (DemoUiState) -> Long? {
    override fun invoke(s: DemoUiState): Long? = s.conversationAwarenessStateVersion
}
