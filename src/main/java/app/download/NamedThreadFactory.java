/*
 * Creates threads according to the kind fixed at construction. Kinds 0 to 2 give a plain Thread,
 * kind 3 wraps the runnable in a WrappedRunnable on a thread named "glide-active-resources", and
 * any other kind gives a WorkerThread.
 */
package app.download;

import java.util.concurrent.ThreadFactory;

import runner.WrappedRunnable;
import worker.WorkerThread;

public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.kind) {
            case 0: {
                return new Thread(r);
            }
            case 1: {
                return new Thread(r);
            }
            case 2: {
                return new Thread(r);
            }
            case 3: {
                return new Thread(new WrappedRunnable(r, 0), "glide-active-resources");
            }
            default: {
                return new WorkerThread(r);
            }
        }
    }
}
