package net.garmelor.entity.event;

/** Posted when the app's language was changed in the settings. */
public class LanguageEvent {
}
