/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan:autosize, not served by any registry here):
 * a screen that says which side and size it is designed for.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
