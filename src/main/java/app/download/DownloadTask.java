/*
 * Holds the state of one download: the options inherited from DownloadOptions, timing fields,
 * error details and an integer status code. The constructor fills in defaults and takes a serial
 * from a shared id generator. setStatus stores a new code under the object's lock and, when a
 * status listener is set, posts a TaskRunnable to the main handler. That runnable hands the
 * listener a clone instead of this live object. showNotification builds a DownloadNotifier keyed
 * by the serial on its first call and only refreshes it afterwards. getDuration derives elapsed
 * time from startTime, endTime or stopTime depending on the status, minus pausedOffset.
 */
package app.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import executor.MainExecutor;
import executor.TaskExecutors;

import java.io.File;

import notification.NotificationBuilder;

public final class DownloadTask extends DownloadOptions {

    public com.bumptech.glide.f_2 statusListener;
    public DownloadNotifier notifier;
    public long contentLength;
    public Context context;
    public File file;
    public com.bumptech.glide.f_2 progressListener;
    public com.bumptech.glide.f_2 completionListener;
    public int serial;
    public String tag;
    public long startTime;
    public long endTime;
    public long stopTime;
    public long pausedOffset;
    public boolean notified;
    public final boolean resumable;
    public int errorCode;
    public String errorMessage;
    /**
     * Written only inside the synchronized setStatus, and read through the synchronized getStatus
     * or directly by getDuration; 1000 is the starting code.
     */
    public volatile int status;

    static {
        "Download-".concat(DownloadTask.class.getSimpleName());
    }

    public DownloadTask() {
        forceDownload = false;
        notificationEnabled = true;
        downloadingIcon = android.R.drawable.stat_sys_download;
        downloadDoneIcon = android.R.drawable.stat_sys_download_done;
        parallelDownload = true;
        breakpointResume = true;
        description = "";
        downloadTimeout = Long.MAX_VALUE;
        connectTimeout = 10000L;
        blockTimeout = 600000L;
        mimeType = "";
        checksum = "";
        retryCount = 3;
        // Every construction takes the next id, including the tasks built inside clone(), so the
        // serial is also the notification id used by showNotification.
        serial = DownloadRuntime.instance.idGenerator.getAndIncrement();
        tag = "";
        startTime = 0L;
        endTime = 0L;
        stopTime = 0L;
        pausedOffset = 0L;
        notified = false;
        resumable = true;
        errorCode = 0;
        errorMessage = "";
        status = 1000;
    }

    @Override
    public final DownloadTask clone() {
        // If copyTo throws, the stack trace is printed and a fresh default task is returned, so
        // callers always get a non-null task that may lack the copied fields.
        try {
            DownloadTask clone = new DownloadTask();
            copyTo(clone);
            return clone;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new DownloadTask();
    }

    public final void showNotification() {
        // Once a notifier exists it is only updated, so the channel and builder setup below runs
        // at most once per task.
        if (notifier != null) {
            notifier.update(this);
        } else {
            Context applicationContext = context.getApplicationContext();
            // context must be non-null here because it is dereferenced before the check. With
            // notificationEnabled false no notifier is created, and the show step below is skipped
            // as well.
            if (applicationContext != null && notificationEnabled) {
                int id = serial;
                DownloadNotifier created = new DownloadNotifier();
                SystemClock.uptimeMillis();
                created.cancelled = false;
                created.label = "";
                created.notificationId = id;
                created.context = applicationContext;
                created.notificationManager = (NotificationManager) applicationContext.getSystemService("notification");
                try {
                    int sdk = Build.VERSION.SDK_INT;
                    ApplicationInfo info = null;
                    // Android 8.0 (API 26) and above needs a notification channel. Its id is the
                    // package name plus ".downloader", and it is named with the app's label.
                    if (sdk >= 26) {
                        String channelId = applicationContext.getPackageName().concat(".downloader");
                        created.builder = new NotificationBuilder(applicationContext, channelId);
                        ChannelHelper.prepare();
                        PackageManager manager = null;
                        try {
                            manager = applicationContext.getApplicationContext().getPackageManager();
                            info = manager.getApplicationInfo(applicationContext.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // a missing label is handled by the outer catch
                        }
                        NotificationChannel channel = ChannelHelper.createChannel(channelId, (String) manager.getApplicationLabel(info));
                        NotificationManager systemService = (NotificationManager) created.context.getSystemService("notification");
                        if (systemService != null) {
                            ChannelHelper.registerChannel(systemService, channel);
                        }
                        // These three settings are applied after registerChannel has been called
                        // with the channel.
                        ChannelHelper.disableLights(channel);
                        ChannelHelper.disableVibration(channel);
                        ChannelHelper.disableSound(channel);
                    } else {
                        created.builder = new NotificationBuilder(applicationContext, null);
                    }
                } catch (Throwable t) {
                    // notification setup is best-effort
                }
                // Stored even when the try block failed part way, so later calls take the update
                // path instead of retrying the setup.
                notifier = created;
                created.update(this);
            }
        }
        // Reached by both the update path and the creation path, so each call ends by showing the
        // current notification.
        if (notifier != null) {
            notifier.show();
        }
    }

    /**
     * stopTime is set before the status changes, so a status listener that reads the duration for
     * 1007 already sees the stop time.
     */
    public final void markStopped() {
        stopTime = SystemClock.elapsedRealtime();
        setStatus(1007);
    }

    public final synchronized int getStatus() {
        return status;
    }

    /**
     * Elapsed time depends on the status. For example, a running task (1002) with startTime 5000,
     * a current elapsedRealtime of 12000 and pausedOffset 2000 returns 5000. Codes 1005, 1006 and
     * 1007 measure up to stopTime, 1003 and 1004 up to endTime, and unknown codes return 0.
     */
    public final long getDuration() {
        if (status == 1002) {
            return startTime > 0 ? SystemClock.elapsedRealtime() - startTime - pausedOffset : 0;
        } else if (status == 1006) {
            return stopTime - startTime - pausedOffset;
        } else if (status == 1001) {
            return endTime > 0 ? endTime - startTime - pausedOffset : 0;
        } else if (status == 1004 || status == 1003) {
            return endTime - startTime - pausedOffset;
        } else if (status == 1000) {
            return endTime > 0 ? endTime - startTime - pausedOffset : 0;
        } else if (status == 1005 || status == 1007) {
            return stopTime - startTime - pausedOffset;
        }
        return 0;
    }

    /**
     * A null or empty url gives false; otherwise only the "data" prefix is checked.
     */
    public final boolean isDataUrl() {
        return !TextUtils.isEmpty(url) && url.startsWith("data");
    }

    /**
     * The status is captured in the runnable now, while the listener runs later on the main
     * thread. The clone it receives is made at run time and may already reflect later changes.
     */
    public final synchronized void setStatus(int status) {
        this.status = status;
        com.bumptech.glide.f_2 listener = statusListener;
        if (listener != null) {
            MainExecutor executor = TaskExecutors.main();
            TaskRunnable runnable = new TaskRunnable(listener, this, status);
            executor.handler.post(runnable);
        }
    }
}
