/*
 * Stand-in for the Matomo Android SDK's Matomo class (org.matomo.sdk, not served by any registry here):
 * the analytics service is not rebuilt; this only holds the app's context for the trackers it builds.
 */
package org.matomo.sdk;

import android.content.Context;

public final class Matomo {
    private static Matomo instance;
    private final Context context;

    private Matomo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
