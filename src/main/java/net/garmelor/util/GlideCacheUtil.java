/*
 * Reports the size of Glide's disk image cache and clears it, from a single shared instance.
 * clearImageDiskCache moves the clear off the main thread when called there; getCacheSize adds up
 * the files under the cache folder.
 */
package net.garmelor.util;

import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;

/** Size and clearing of Glide's image cache. */
public final class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /** Glide's disk cache must be cleared off the main thread. */
    public static void clearCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public void clearImageDiskCache(Context context) {
        // Glide refuses to clear its disk cache on the main thread, so a call made there starts a
        // new thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> clearCache(context)).start();
        } else {
            clearCache(context);
        }
    }

    /** The size of the image cache folder, formatted for display. */
    public String getCacheSize(Context context) {
        // Measures the folder under Glide's default internal cache name.
        File dir = new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
        return Formatter.formatFileSize(context, folderSize(dir));
    }

    /**
     * Adds up file lengths recursively; a missing folder counts as 0, and a folder whose listing
     * fails (listFiles returns null) counts as empty.
     */
    static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
