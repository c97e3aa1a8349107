/*
 * Eight phases of a head-tracking stream, from STOPPED to STREAMING, plus STALLED and ERROR.
 */
package net.garmelor.util.liberated

enum class HeadTrackingStreamState {
    STOPPED,
    START_SENT,
    WAITING_FIRST_FRAME,
    FALLBACK_SENT,
    RECEIVING_FRAMES,
    STREAMING,
    STALLED,
    ERROR,
}
