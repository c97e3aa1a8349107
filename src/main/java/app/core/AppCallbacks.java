/*
 * Bundles many unrelated callback and factory interfaces into one object, reachable through a
 * lazily created static instance. Most methods keep no state and work only on their arguments:
 * they allocate and recycle bitmaps, feed a media retriever from an asset descriptor, build a
 * scheduler configuration, parse a settings JSON object, write GIF data to a file and shorten long
 * stack traces. The remaining methods are empty, return constants or throw. The only shared state
 * is the static instance, so no call order is needed.
 */
package app.core;

import a2.CacheKey;
import a2.PurchaseQueryListener;
import a2.ResourceEncoder;

import ab.RefreshCallbackAdapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import c2.ResourceHolder;

import c3.Priority;
import c3.ListeningModeCallback;

import c7.QueryWidgetStylesCallable;

import com.google.android.gms.internal.play_billing.zzji;

import d7.AppInfo;
import d7.AppSettings;
import d7.FeatureSettings;
import d7.SessionSettings;

import f6.Clock;

import j2.SampleStream;

import j8.FormatHolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import l3.ConstraintFlag;
import l3.PriorityConfig;
import l3.SchedulerConfig;

import n2.GifDrawableResource;
import n2.GifState;

import org.json.JSONException;
import org.json.JSONObject;

import p2.StackTraceFilter;

import q4.LifecycleListener;

import t3.DecoderInputBuffer;

import w2.ByteBufferUtil;

import w3.RefreshMembershipCallback;
import w3.TrackOutput;
import w3.TrackStream;

public class AppCallbacks implements QueryWidgetStylesCallable, ListeningModeCallback, d2.ReleasableCallback, e2.LoadCallback, f7.AnimatorFactory, SampleStream, h3.ScrollChangeListener, ResourceEncoder, o3.ResultHandler, StackTraceFilter, LifecycleListener, NestedScrollView.OnScrollChangeListener, RefreshMembershipCallback, x2.DataSourceCallback, y2.BitmapPool {
    public static AppCallbacks instance = null;
    public static AppCallbacks fallback = null;
    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AppCallbacks getInstance() {
        if (instance == null) {
            synchronized (AppCallbacks.class) {
                if (instance == null) {
                    instance = new AppCallbacks();
                }
            }
        }
        return instance;
    }
    public static Path createLinePath(float x1, float y1, float x2, float y2) {
       Path path = new Path();
       path.moveTo(x1, y1);
       path.lineTo(x2, y2);
       return path;
    }
    @Override
    public Animator[] createScaleAnimators(View target) {
       // Both animators grow the view from half to full size along one axis each, and the caller
       // must start them, for example together in a set.
       return new ObjectAnimator[]{ObjectAnimator.ofFloat(target, "scaleX", new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(target, "scaleY", new float[]{0.5f, 1.0f})};
    }
    @Override
    public Object apply(Object obj) {
        // Any argument that is not a zzji fails the cast with a ClassCastException.
        return ((zzji) obj).zzM();
    }
    @Override
    public TrackStream getTrack(int i) {
       throw new UnsupportedOperationException();
    }

    @Override
    public int read(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
       buffer.setFlags(4);
       return -4;
    }

    @Override
    public void clear() {
    }

    @Override
    public File getFile(CacheKey key) {
       return null;
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object o) {
        AssetFileDescriptor fd = (AssetFileDescriptor) o;
        // The offset and length limit the retriever to the asset's own bytes within a file that
        // may hold other data too.
        mediaMetadataRetriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    @Override
    public void maybeThrowError() {
       throw new UnsupportedOperationException();
    }

    @Override
    public void release(Object value) {
    }

    @Override
    public Object get() {
       // Maps three priorities to configs whose second argument is always 86400000, while the
       // first rises from 1000 for HIGHEST through 30000 for DEFAULT to 86400000 for VERY_LOW.
       Clock clock = new Clock(16);
       PriorityConfig priorityConfig = new PriorityConfig(30000L, 86400000L, Collections.EMPTY_SET);
       HashMap recordingTopics = new HashMap();
      recordingTopics.put(Priority.DEFAULT, priorityConfig);
       PriorityConfig priorityConfig2 = new PriorityConfig(1000L, 86400000L, Collections.EMPTY_SET);
       recordingTopics.put(Priority.HIGHEST, priorityConfig2);
       // Very low priority work waits for the device to be idle.
       PriorityConfig priorityConfig3 = new PriorityConfig(86400000L, 86400000L, Collections.unmodifiableSet(new HashSet(Arrays.asList(new ConstraintFlag[] { ConstraintFlag.DEVICE_IDLE }))));
       recordingTopics.put(Priority.VERY_LOW, priorityConfig3);
       // This throws if Priority declares more values than the three mapped above.
       if (recordingTopics.keySet().size() < Priority.values().length) {
          throw new IllegalStateException("Not all priorities have been configured");
       }
      new HashMap();
       return new SchedulerConfig(clock, recordingTopics);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
       // Flag 64 is PackageManager.GET_SIGNATURES; an uninstalled package name throws
       // NameNotFoundException.
       return packageManager.getPackageInfo(str, 64).signatures;
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
       return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public AppSettings parseSettings(AppCallbacks appCallbacks, JSONObject obj) throws JSONException {
        AppInfo appInfo;
        long j;
        obj.optInt("settings_version", 0);
        int duration = obj.optInt("cache_duration", 3600);
        // getJSONObject and getString throw JSONException when a key is absent, so "app",
        // "session", "features" and the four strings are required, while opt keys fall back to
        // defaults.
        JSONObject orDefault = obj.getJSONObject("app");
        orDefault.getString("status");
        orDefault.getString("url");
        orDefault.getString("reports_url");
        orDefault.getString("ndk_reports_url");
        orDefault.optBoolean("update_required", false);
        appInfo = new AppInfo();
        SessionSettings sessionSettings = new SessionSettings(obj.getJSONObject("session").optInt("max_custom_exception_events", 8));
        JSONObject orDefault2 = obj.getJSONObject("features");
        FeatureSettings featureSettings = new FeatureSettings(orDefault2.optBoolean("collect_reports", true), orDefault2.optBoolean("collect_anrs", false));
        if (obj.has("expires_at")) {
            j = obj.optLong("expires_at");
        } else {
            // Without expires_at the expiry is now plus the cache duration in seconds converted to
            // milliseconds; the default 3600 adds 3,600,000 ms to currentTimeMillis.
            j = System.currentTimeMillis() + (((long) duration) * 1000);
        }
        return new AppSettings(j, appInfo, sessionSettings, featureSettings);
    }

    @Override
    public Bitmap createDirtyBitmap(int width, int height, Bitmap.Config config) {
       return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void recycle(Bitmap bitmap) {
       bitmap.recycle();
    }

    @Override
    public boolean encode(Object resource, File file, PurchaseQueryListener options) {
      // The resource must be a ResourceHolder whose get() returns a GifDrawableResource, or the
      // casts throw.
      GifDrawableResource drawableResource = (GifDrawableResource)((ResourceHolder)resource).get();
      try {
         // A read-only view is written, so the loader's own buffer position is left as it was.
         ByteBufferUtil.toFile(((GifState)drawableResource.drawable.state).frameLoader.data.asReadOnlyBuffer(), file);
         return true;
      } catch (IOException e) {
         // Level 5 is Log.WARN, matching the Log.w call.
         if (Log.isLoggable("GifEncoder", 5)) {
            Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
         }

         // A write failure is reported only through the false result and the optional log.
         return false;
      }
   }

    @Override
    public void onKeyReady(CacheKey cacheKey, RefreshCallbackAdapter refreshCallbackAdapter) {
    }

    @Override
    public long now() {
       // Elapsed time since boot counts deep sleep and ignores wall-clock changes, so it suits
       // measuring intervals.
       return SystemClock.elapsedRealtime();
    }

    @Override
    public void setPriority(int i) {
    }

    @Override
    public int getEncodeStrategy(PurchaseQueryListener purchaseQueryListener) {
       return 1;
    }

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr.length <= 1024) {
           return stackTraceElementArr;
        } else {
           StackTraceElement[] newStack = new StackTraceElement[1024];
           System.arraycopy(stackTraceElementArr, 0, newStack, 0, newStack.length / 2);
           // For 1500 frames, indices 0 to 511 fill the first half and indices 988 to 1499 fill
           // the second, dropping the middle 476.
           System.arraycopy(stackTraceElementArr, stackTraceElementArr.length - newStack.length / 2, newStack, newStack.length / 2, newStack.length / 2);

          return newStack;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public int skip(long j) {
       // Always reports zero, whatever count is asked.
       return 0;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setOutput(TrackOutput trackOutput) {
       // Like getTrack and maybeThrowError, this throws, so callers must not rely on it.
       throw new UnsupportedOperationException();
    }
 }
