package net.garmelor.entity.event;

/** Posted when the app's theme was changed in the settings. */
public class ThemeChangeEvent {
}
