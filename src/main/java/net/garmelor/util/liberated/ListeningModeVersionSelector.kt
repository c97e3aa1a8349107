/*
 * Reads the listening mode state version from the UI state; null passes through.
 */
package net.garmelor.util.liberated

internal object ListeningModeVersionSelector : (DemoUiState) -> Long? {
    override fun invoke(s: DemoUiState): Long? = s.listeningModeStateVersion
}
