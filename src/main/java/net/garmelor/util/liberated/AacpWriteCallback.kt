package net.garmelor.util.liberated

/** Receives the outcome of one AACP command. */
fun interface AacpWriteCallback {
    fun onComplete(result: AacpWriteResult)
}
