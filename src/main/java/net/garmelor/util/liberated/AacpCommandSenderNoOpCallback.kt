/*
 * A shared callback that ignores both the success flag and the error.
 */
package net.garmelor.util.liberated

internal val noOpCallback: (Boolean, AacpWriteError?) -> Unit = { _, _ -> }
