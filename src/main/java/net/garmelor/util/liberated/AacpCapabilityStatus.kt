/*
 * Tri-state support flag, with UNKNOWN kept apart from a definite SUPPORTED or UNSUPPORTED.
 */
package net.garmelor.util.liberated

enum class AacpCapabilityStatus { UNKNOWN, SUPPORTED, UNSUPPORTED }
