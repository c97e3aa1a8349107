/*
 * Each write failure maps to a user-facing string, and several share one text: NOT_READY and
 * SESSION_CHANGED show the connect-failed message, the last four the write-timeout message, so
 * compare the enum itself.
 */
package net.garmelor.util.liberated

import androidx.annotation.StringRes
import net.garmelor.R

/** Why an AACP command did not reach the headset. */
enum class AacpWriteError(@StringRes val stringRes: Int) {
    NOT_READY(R.string.garmelor_anc_connect_failed),
    SESSION_CHANGED(R.string.garmelor_anc_connect_failed),
    HEAD_TRACKING_BUSY(R.string.garmelor_anc_ht_active),
    INVALID_COMMAND(R.string.garmelor_anc_unsupported),
    QUEUE_TIMEOUT(R.string.garmelor_anc_write_timeout),
    WRITE_TIMEOUT(R.string.garmelor_anc_write_timeout),
    WRITE_FAILED(R.string.garmelor_anc_write_timeout),
    CANCELLED(R.string.garmelor_anc_write_timeout),
}
