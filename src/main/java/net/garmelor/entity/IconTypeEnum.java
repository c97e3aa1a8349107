package net.garmelor.entity;

/** The kind of battery icon a widget shows; the widget displays take it, no style sets one yet. */
public enum IconTypeEnum {
}
