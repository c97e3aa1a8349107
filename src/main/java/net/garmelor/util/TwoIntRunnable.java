/*
 * Defers a two-int call on a target object, with mode choosing between two TTSSpeaker handlers and
 * EqualizerLoader.applyValues.
 */
package net.garmelor.util;

public final class TwoIntRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final int first;

    public final int second;

    public TwoIntRunnable(Object target, int first, int second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // target must be a TTSSpeaker for mode 0 or 1 and an EqualizerLoader for any other mode. A
        // mismatch throws ClassCastException only when run() executes, not at construction.
        switch (mode) {
            case 0:
                TTSSpeaker.handleSpeakRequest((TTSSpeaker) target, first, second);
                break;
            case 1:
                TTSSpeaker.handleSpeakResult((TTSSpeaker) target, first, second);
                break;
            default:
                EqualizerLoader.applyValues((net.garmelor.util.EqualizerLoader) target, first, second);
                break;
        }
    }
}
