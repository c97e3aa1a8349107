/*
 * Exception carrying an AacpWriteError, with the error's name as its message.
 */
package net.garmelor.util.liberated

internal class AacpCommandException(val error: AacpWriteError) : Exception(error.name)
