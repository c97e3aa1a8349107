/*
 * Callback for one decoded stem press and the bud it came from.
 */
package net.garmelor.util.liberated

fun interface StemPressListener {
    fun onStemPress(pressType: StemPressType, budType: StemPressBudType)
}
