package net.garmelor.entity;

/** The popup's style: a static picture, the model's animation, or a custom style. */
public enum PopupEnum {
    STATIC, ANIMATION, CUSTOM
}
