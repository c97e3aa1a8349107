/*
 * Tracks an optimistic mode switch: renderOptimisticSelection draws the requested mode, then
 * confirm draws the mode it is given or rollback redraws the previous one, each through the one
 * shared renderer.
 */
package net.garmelor.service.widget;

final class NoiseWidgetCommandSession {
    private final int previousMode;
    private final int requestedMode;
    private final SelectionRenderer renderer;

    public NoiseWidgetCommandSession(int previousMode, int requestedMode, SelectionRenderer renderer) {
        this.previousMode = previousMode;
        this.requestedMode = requestedMode;
        this.renderer = renderer;
    }

    public static boolean isSupportedMode(int mode) {
        // Only 1, 2 and 3 pass; 0, negatives and 4 return false.
        return mode == 1 || mode == 2 || mode == 3;
    }

    public void confirm(int mode) {
        renderer.render(mode);
    }

    public void renderOptimisticSelection() {
        renderer.render(requestedMode);
    }

    public void rollback() {
        renderer.render(previousMode);
    }

    public interface SelectionRenderer {
        void render(int mode);
    }
}
