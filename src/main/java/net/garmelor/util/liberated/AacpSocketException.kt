/*
 * An IOException that carries the AacpUserError to report for a socket failure.
 */
package net.garmelor.util.liberated

import java.io.IOException

class AacpSocketException(val userError: AacpUserError, cause: Throwable? = null) :
    IOException(cause)
