/*
 * Implements a Callable that returns SplashActivity.computeSplashValues for the int array given at
 * construction, on whichever thread calls it.
 */
package net.garmelor.activity;

import java.util.concurrent.Callable;

public final class SplashCallable implements Callable {
    public final int[] values;

    public SplashCallable(int[] values) {
        this.values = values;
    }

    @Override
    public final Object call() {
        return SplashActivity.computeSplashValues(values);
    }
}
