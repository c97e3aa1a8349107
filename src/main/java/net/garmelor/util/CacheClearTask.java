/*
 * Runnable that clears one of two caches on whatever thread runs it: action 0 calls
 * AppUtil.clearCache with the stored context, and every other action value calls
 * GlideCacheUtil.clearCache.
 */
package net.garmelor.util;

import android.content.Context;

public final class CacheClearTask implements Runnable {

    public final int action;
    public final Context context;

    public CacheClearTask(Context context, int i) {
        this.action = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                AppUtil.clearCache(this.context);
                break;
            default:
                GlideCacheUtil.clearCache(this.context);
                break;
        }
    }
}
