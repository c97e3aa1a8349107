/*
 * Each failure maps to a user-facing string resource; CONNECTION_FAILED and UNKNOWN share one
 * text, so compare the enum, not stringRes, to tell causes apart.
 */
package net.garmelor.util.liberated

import androidx.annotation.StringRes
import net.garmelor.R

/** Why the AACP session could not be opened or kept. */
enum class AacpUserError(@StringRes val stringRes: Int) {
    BLUETOOTH_PERMISSION_REQUIRED(R.string.garmelor_aacp_permission_required),
    BLUETOOTH_UNAVAILABLE(R.string.garmelor_aacp_bluetooth_unavailable),
    CONNECTION_FAILED(R.string.garmelor_anc_connect_failed),
    CONNECTION_TIMEOUT(R.string.garmelor_anc_ready_timeout),
    WRITE_FAILED(R.string.garmelor_anc_write_timeout),
    UNKNOWN(R.string.garmelor_anc_connect_failed),
}
