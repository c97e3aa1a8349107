/*
 * Immutable value pairing a write's success flag with its device, session generation and optional
 * error.
 */
package net.garmelor.util.liberated

/**
 * Fields left out at construction default to -1, 0 and null respectively.
 */
data class AacpWriteResult(
    val deviceAddress: String?,
    val sessionGeneration: Long,
    val success: Boolean,
    val observedVersionBeforeWrite: Long = -1,
    val writeCompletedAtMs: Long = 0L,
    val error: AacpWriteError? = null
)
