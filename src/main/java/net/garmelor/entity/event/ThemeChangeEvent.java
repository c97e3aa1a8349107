package net.garmelor.entity.event;

/** Posted when the app's theme changes; open screens recreate themselves. */
public class ThemeChangeEvent {
}
