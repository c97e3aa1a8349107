package net.garmelor.entity;

/** What a popular widget's background is: the theme's own, a colour, or a picture. */
public enum BackgroundStyleEnum {
    DEFAULT, COLOR, IMAGE
}
