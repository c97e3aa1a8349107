/*
 * Records whether each earbud is currently detected in the ear.
 */
package net.garmelor.util.liberated

data class EarSnapshot(
    val leftInEar: Boolean,
    val rightInEar: Boolean
)
