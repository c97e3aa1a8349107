/*
 * Decodes the picked file scaled down, shows it fitted to the screen with a square frame once
 * layout is done, and turns the frame's view coordinates into picture pixels when the user
 * confirms. The cut and the file write run on an I/O thread. onCropped or onCropFailed then finish
 * the screen on the main thread. The picture, the source path and the pixel rectangle are held in
 * fields, which the static resolveCropPath reads.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.garmelor.R;
import net.garmelor.entity.ImageItem;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.MediaUriToFileTransformEngine;
import net.garmelor.util.SystemMediaPicker;
import net.garmelor.widget.CutView;

import org.greenrobot.eventbus.EventBus;

/**
 * Crops a picked picture ("pickerResult", a file Uri) to a square the user places with a CutView, and saves the
 * part inside it as a PNG; the result ("pickerResult", an ImageItem whose crop url is that file) goes back to the
 * media picker (EXTRA_RESULT_API) or, without it, out on the event bus.
 */
public class ImageCropActivity extends BaseThemeActivity {
    /**
     * The longest side allowed after subsampling during decoding, in pixels.
     */
    private static final int MAX_SIDE = 2048;
    private FrameLayout flCrop;
    private CutView cutView;
    private Bitmap picture;
    private String sourcePath;
    private Rect cropRect;
    private Disposable cropTask;

    public static void onCropConfirmClick(ImageCropActivity activity, View view) {
        activity.confirm();
    }

    public static void onCropCancelClick(ImageCropActivity activity, View view) {
        activity.finish();
    }

    /** Saves the part of the picture inside the frame; the path of the saved file. */
    public static String resolveCropPath(ImageCropActivity activity, String sourcePath) throws IOException {
        // Uses the picture and cropRect fields, so it must run only after confirm has computed the
        // rectangle.
        Bitmap cropped = Bitmap.createBitmap(activity.picture, activity.cropRect.left, activity.cropRect.top,
                activity.cropRect.width(), activity.cropRect.height());
        // Creates a new, uniquely named crop_*.png file in the picker's media directory; an
        // IOException here or while writing is thrown to the caller.
        File file = File.createTempFile("crop_", ".png", MediaUriToFileTransformEngine.selectedMediaDirectory(activity));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect. try-with-resources closes the
            // stream even if compress throws.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.image_crop_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(new ImageCropClickListener(this, 1));
        TextView confirm = findViewById(R.id.tvRightMenu);
        confirm.setText(R.string.image_crop_done);
        confirm.setOnClickListener(new ImageCropClickListener(this, 0));
        Uri source = getIntent().getParcelableExtra("pickerResult");
        sourcePath = source == null ? null : source.getPath();
        // A missing extra, a Uri without a path or an unreadable file all leave picture null, and
        // the screen then ends with a toast.
        picture = sourcePath == null ? null : decode(sourcePath);
        if (picture == null) {
            Toast.makeText(this, R.string.image_crop_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        flCrop = findViewById(R.id.flCrop);
        ((ImageView) findViewById(R.id.ivCropImage)).setImageBitmap(picture);
        View area = findViewById(R.id.flCropArea);
        // Posted so it runs after layout, when the area has its measured size; before layout,
        // getWidth and getHeight return 0.
        area.post(() -> fitCropArea(area.getWidth(), area.getHeight()));
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits MAX_SIDE. Example: a 5000×3000
        // picture gives 5000, then 2500 at a sample size of 2, then 1250 at 4, so it is decoded at
        // 1250×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Sizes the picture to fit the area, keeping its aspect, and lays the square frame over it. */
    private void fitCropArea(int areaWidth, int areaHeight) {
        // The smaller ratio makes the whole picture fit. Example: a 1250×750 picture in a
        // 1000×1200 area gives min(0.8, 1.6) = 0.8, so the container becomes 1000×600.
        float scale = Math.min(areaWidth / (float) picture.getWidth(), areaHeight / (float) picture.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flCrop.getLayoutParams();
        // At least 1 pixel, so even a very small result never gives a zero-sized container.
        params.width = Math.max(1, Math.round(picture.getWidth() * scale));
        params.height = Math.max(1, Math.round(picture.getHeight() * scale));
        flCrop.setLayoutParams(params);
        cutView = new CutView(this);
        // An aspect of 1 makes the frame square. The frame is added only here, so confirm sees a
        // null cutView until layout has run.
        cutView.setAspect(1f);
        flCrop.addView(cutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void confirm() {
        // Ignores taps before the frame exists, while its width is 0, and after a crop has
        // started, so one confirm makes one file.
        if (cutView == null || cutView.getRectWidth() == 0 || cropTask != null) {
            return;
        }
        float[] cut = cutView.getCutArr();
        // Factors from the frame's view size to picture pixels. Example: a picture 1250 pixels
        // wide shown 1000 wide gives 1.25, so a cut edge at 200 becomes pixel 250.
        float scaleX = picture.getWidth() / (float) cutView.getRectWidth();
        float scaleY = picture.getHeight() / (float) cutView.getRectHeight();
        int left = Math.max(0, Math.round(cut[0] * scaleX));
        int top = Math.max(0, Math.round(cut[1] * scaleY));
        // Right and bottom are clamped to the picture, and the rectangle is kept at least 1 pixel
        // wide and high, because Bitmap.createBitmap needs a positive size.
        cropRect = new Rect(left, top, Math.max(left + 1, Math.min(picture.getWidth(), Math.round(cut[2] * scaleX))),
                Math.max(top + 1, Math.min(picture.getHeight(), Math.round(cut[3] * scaleY))));
        showLoading();
        Single<String> cropped = Single.just(sourcePath).map(new ImageCropPathFunction(this));
        // Cropping and writing run on an I/O thread. The result and error handlers run on the main
        // thread, where they touch views and finish the activity.
        cropTask = cropped.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCropped, this::onCropFailed);
    }

    private void onCropped(String path) {
        hideLoading();
        ImageItem item = new ImageItem();
        item.setPath(path);
        item.setCropUrl(path);
        item.setMimeType("image/png");
        if (getIntent().getBooleanExtra(SystemMediaPicker.EXTRA_RESULT_API, false)) {
            // When EXTRA_RESULT_API is set, the caller gets the item as the activity result;
            // otherwise the item is posted on the default EventBus.
            setResult(RESULT_OK, new Intent().putExtra("pickerResult", item));
        } else {
            EventBus.getDefault().post(item);
        }
        finish();
    }

    private void onCropFailed(Throwable error) {
        hideLoading();
        Toast.makeText(this, R.string.image_crop_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposing the task stops its handlers from running on a destroyed screen if the activity
        // closes during a crop.
        if (cropTask != null) {
            cropTask.dispose();
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
