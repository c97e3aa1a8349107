/*
 * Yields the constant -1 for every UI state, ignoring its contents.
 */
package net.garmelor.util.liberated

internal object EnqueueCommandVersionProvider : (DemoUiState) -> Long {
    override fun invoke(s: DemoUiState): Long = -1L
}
