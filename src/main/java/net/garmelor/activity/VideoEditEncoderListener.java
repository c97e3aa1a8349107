/*
 * Receives VideoEncode callbacks for one VideoEditActivity and hands them to the main thread:
 * progress and errors through runOnUiThread, finish through a main-looper handler after 800 ms.
 * Each UI step first checks whether the activity is finishing or destroyed and backs off if so.
 */
package net.garmelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import net.garmelor.util.VideoEncode;

import np.NPFog;

class VideoEditEncoderListener implements VideoEncode.OnEncoderListener {

    public VideoEditEncoderListener(final VideoEditActivity videoEditActivity) {
        activity = videoEditActivity;
    }

    // 供回调任务类调用
    public static void runOnError(VideoEditEncoderListener listener) {
        listener.callOnError();
    }

    public static void runOnFinish(VideoEditEncoderListener listener, String videoPath) {
        listener.callOnFinish(videoPath);
    }

    public static void runOnProgress(VideoEditEncoderListener listener, int progress) {
        listener.callOnProgress(progress);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(String path) {
        new Handler(Looper.getMainLooper()).postDelayed(new FinishRunnable(0, this, path), 800);
    }

    @Override
    public void onError(String s) {
        // The encoder is released with true on the callback thread, before the UI step is queued.
        activity.videoEncode.release(true);
        activity.runOnUiThread(new DelayedBackgroundTask(this, 0));
    }

    @Override
    public void onProgress(int progress) {
        activity.runOnUiThread(new ProgressRunnable(this, progress));
    }

    private void callOnFinish(String videoPath) {
        // A closing screen cannot take the result, so the output file is deleted.
        if (activity.isFinishing() || activity.isDestroyed()) {
            VideoEditActivity.deleteVideoOutput(videoPath);
            return;
        }
        // A null path, a path that is not a file, or an empty file counts as failure.
        if (videoPath == null || !new File(videoPath).isFile() || new File(videoPath).length() == 0) {
            activity.hideLoading();
            activity.showToast(activity.getString(NPFog.d(2124279587)));
            activity.finish();
            return;
        }
        // Setting videoOutputSaved keeps onDestroy from releasing with true; the item now points
        // at the new MP4.
        activity.videoEncode.release();
        activity.hideLoading();
        activity.imageItem.path = videoPath;
        activity.imageItem.setMimeType("video/mp4");
        activity.videoOutputSaved = true;
        // When the system_media_result_api extra is true the item goes back as the activity
        // result; otherwise it is posted on the default EventBus.
        if (activity.getIntent().getBooleanExtra("system_media_result_api", false)) {
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra("pickerResult", (Parcelable) activity.imageItem));
        } else {
            EventBus.getDefault().post(activity.imageItem);
        }
        activity.finish();
    }

    private void callOnProgress(int progress) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Appends the progress number and a percent sign to a string resource, e.g. 42 ends the
        // text with 42%.
        activity.showLoading(activity.getString(NPFog.d(2124278401)) + progress + "%");
    }

    private void callOnError() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.hideLoading();
        Toast.makeText(activity, 2131886404, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    final VideoEditActivity activity;
}
