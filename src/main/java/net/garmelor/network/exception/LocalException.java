/*
 * A checked exception with no state of its own; only its class tells it apart.
 */
package net.garmelor.network.exception;

public class LocalException extends Exception {
}
