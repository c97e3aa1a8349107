/*
 * A marker event with no fields; receivers react to its type alone.
 */
package net.garmelor.entity.event;

public class UpdateUserInfoEvent {
}
