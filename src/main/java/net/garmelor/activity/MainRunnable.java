/*
 * Wraps two MainActivity instance methods in a Runnable: index 0 runs finishAfterDataUpdate and
 * any other index runs playBackgroundAnimations, on whatever thread executes it.
 */
package net.garmelor.activity;

public final class MainRunnable implements Runnable {
    public final int index;

    public final MainActivity activity;

    public MainRunnable(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                activity.finishAfterDataUpdate();
                return;
            default:
                activity.playBackgroundAnimations();
                return;
        }
    }
}
