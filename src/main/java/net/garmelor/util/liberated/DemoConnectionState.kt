/*
 * Five connection phases; DISCONNECTED and ERROR are separate outcomes.
 */
package net.garmelor.util.liberated

enum class DemoConnectionState { IDLE, CONNECTING, CONNECTED, DISCONNECTED, ERROR }
