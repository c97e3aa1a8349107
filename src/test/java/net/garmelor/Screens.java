package net.garmelor;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, started as Android starts them; when the test ends each one still open is destroyed, newest
 * first, so that its presenter drops its calls and its billing client ends before the next test runs.
 */
public final class Screens extends ExternalResource {
    /**
     * Used as a stack: push on open and pop on close gives newest-first destruction.
     */
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();

    public <A extends Activity> ActivityController<A> controller(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        // Pushed before setup, so a screen whose setup throws is still destroyed at the end.
        opened.push(controller);
        return controller.setup();
    }

    public <A extends Activity> A open(Class<A> type, Intent intent) {
        return controller(type, intent).get();
    }

    public <A extends Activity> A open(Class<A> type) {
        return open(type, null);
    }

    /** Destroys every screen still open; a test whose server must outlive its screens calls it before stopping it. */
    public void close() {
        // Emptying the deque makes a later call, such as the one from after, do nothing.
        while (!opened.isEmpty()) {
            opened.pop().close();
        }
    }

    @Override
    protected void after() {
        close();
    }
}
