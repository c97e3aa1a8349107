/*
 * A single Runnable type for two deferred mini-EQ preview updates. The constructor used sets mode:
 * the colors constructor sets 1 and the points constructor sets 0. data holds that constructor's
 * payload, and mode tells run which cast is valid. The view is reached only through a weak
 * reference, so a queued task does not by itself keep the view reachable.
 */
package net.garmelor.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MiniEqPreviewTask implements Runnable {

    public final WeakReference viewRef;

    /**
     * Holds an int[] when mode is 1 and an ArrayList when mode is 0. No other pairing can be
     * built.
     */
    public final Object data;

    public final float offsetX;

    public final float offsetY;

    public final float scale;

    public final int mode;

    public MiniEqPreviewTask(WeakReference viewRef,
                            int[] colors, float offsetX, float offsetY, float scale) {
        this.mode = 1;
        this.viewRef = viewRef;
        this.data = colors;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    public MiniEqPreviewTask(ArrayList points, WeakReference viewRef, float offsetX, float offsetY, float scale) {
        this.mode = 0;
        this.data = points;
        this.viewRef = viewRef;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Points path: the list is handed on to be queued rather than drawn immediately.
                MiniEqPreviewHelper.queueStyledUpdate((ArrayList) data, viewRef, offsetX, offsetY, scale);
                break;
            default:
                // Reached only from the colors constructor, so the cast to int[] always matches.
                int[] colors = (int[]) data;
                MiniEqPreviewHelper.renderStyledToReference(viewRef, colors, offsetX, offsetY, scale);
                break;
        }
    }
}
