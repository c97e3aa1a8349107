package net.garmelor.app;

import android.app.Application;
import android.content.Context;

/** The application, reachable from code that has no Context. */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Application application;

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
}
