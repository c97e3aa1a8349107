package net.garmelor.util

import net.garmelor.util.liberated.AacpSessionSnapshot
import net.garmelor.util.liberated.DemoUiState

/**
 * Combine transform that only signals a change; the state and snapshot values are ignored.
 */
internal suspend fun noiseControlManagerCombineLambda(state: DemoUiState, snapshot: AacpSessionSnapshot) = Unit
