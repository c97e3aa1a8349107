package net.garmelor.app;

import android.app.Application;
import android.content.Context;
import android.media.audiofx.Equalizer;

/** The application's context for code that has none of its own, and the system equaliser of older devices. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Application application;
    private Equalizer equalizer;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public static Context getContext() {
        return INSTANCE.application;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /** The global-mix equaliser, or null where the device offers none. */
    public synchronized Equalizer equalizer() {
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, 0);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return equalizer;
    }
}
