/*
 * Holds the per-bud long-press actions and a listening-mode bit mask; a bud of unknown side gets
 * action 1.
 */
package net.garmelor.util.liberated

data class LongPressConfig(
    val leftAction: Int,
    val rightAction: Int,
    val listeningModeMask: Int
) {
    fun actionForBud(budType: StemPressBudType): Int = when (budType) {
        StemPressBudType.LEFT -> leftAction
        StemPressBudType.RIGHT -> rightAction
        StemPressBudType.UNKNOWN -> 1
    }
}
