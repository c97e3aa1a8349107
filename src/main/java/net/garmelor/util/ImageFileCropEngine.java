/*
 * Builds the Intent that opens the UCrop crop screen with a fixed aspect ratio, and supplies Glide
 * as the image loader that screen uses. onStartCrop picks one of two createCropIntent overloads
 * depending on whether a source list was given. Both overloads reach the private one, which builds
 * fresh options from the x:y ratio, chooses the single-source or list form of UCrop.of, attaches
 * the loader and returns the intent. The fragment then starts that intent for a result. The ratio
 * is fixed when the object is constructed and is read each time options are built.
 */
package net.garmelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

import net.garmelor.app.AppContext;

public class ImageFileCropEngine {

    private int x; // 宽比例
    private int y; //高比例

    /**
     * Default crop ratio is 8:7 (width:height).
     */
    public ImageFileCropEngine() {
        this.x = 8;
        this.y = 7;
    }

    /**
     * Any int pair is stored without checks and later written into the options bundle as floats.
     */
    public ImageFileCropEngine(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Builds a new Options object on every call, so each intent gets its own bundle. The ratio
     * fields are written as floats, so the default gives 8.0 and 7.0. Dragging does not snap back
     * to center, GIF and WebP cropping is turned off, and the status bar and toolbar both take the
     * same color resource.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        Bundle optionBundle = options.getOptionBundle();
        optionBundle.putFloat("com.yalantis.ucrop.AspectRatioX", x);
        optionBundle.putFloat("com.yalantis.ucrop.AspectRatioY", y);
        optionBundle.putBoolean("com.yalantis.ucrop.DragSmoothToCenter", false);
        optionBundle.putBoolean("com.yalantis.ucrop.ForbidCropGifWebp", true);
        ContextCompat.getColor(AppContext.getContext(), 2131100407);
        ContextCompat.getColor(AppContext.getContext(), 2131099721);
        ContextCompat.getColor(AppContext.getContext(), 2131099721);
        Color.parseColor("#EEEEEE");
        ContextCompat.getColor(AppContext.getContext(), 2131100373);
        ContextCompat.getColor(AppContext.getContext(), 2131100379);
        ContextCompat.getColor(AppContext.getContext(), 2131099721);

        ContextCompat.getColor(AppContext.getContext(), 2131100373);
        ContextCompat.getColor(AppContext.getContext(), 2131100373);
        ContextCompat.getColor(AppContext.getContext(), 2131099678);
        ContextCompat.getColor(AppContext.getContext(), 2131100182);
        ContextCompat.getColor(AppContext.getContext(), 2131100379);
        ContextCompat.getColor(AppContext.getContext(), 2131099721);
        ContextCompat.getColor(AppContext.getContext(), 2131100407);
        optionBundle.putBoolean("com.yalantis.ucrop.isDarkStatusBarBlack", true);
        optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(AppContext.getContext(), 2131099721));
        optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(AppContext.getContext(), 2131099721));
        return options;
    }

    /**
     * Wraps the single source in a one-element list of its string form, so the private overload
     * always takes the UCrop.of(source, destination) branch.
     */
    public Intent createCropIntent(Context context, Uri sourceUri, Uri destinationUri) {
        ArrayList<String> dataSource = new ArrayList<String>();
        dataSource.add(sourceUri.toString());
        return createCropIntent(context, sourceUri, destinationUri, dataSource);
    }

    /**
     * Requires at least one entry. One entry uses the plain source/destination form and two or
     * more use the list form. Both callers shown pass a non-empty list.
     */
    private Intent createCropIntent(Context context, Uri sourceUri, Uri destinationUri, ArrayList<String> dataSource) {
        UCrop.Options options = buildOptions();
        if (dataSource.size() <= 0) {
            throw new IllegalArgumentException("Missing required parameters, count cannot be less than 1");
        } else {
            UCrop builder;
            if (dataSource.size() == 1) {
                builder = UCrop.of(sourceUri, destinationUri);
            } else {
                builder = UCrop.of(sourceUri, destinationUri, dataSource);
            }
            // The options must be applied before extras is read, because extras is that same
            // options bundle.
            builder.withOptions(options);
            Bundle extras = options.getOptionBundle();
            UCropImageEngine imageLoader = new UCropImageEngine() {
                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final UCropImageEngine.OnCallbackListener<Bitmap> call) {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }

                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips the load when the context is a finishing or destroyed Activity,
                    // checked directly or one ContextWrapper level down. The Activity check must
                    // come first because an Activity is itself a ContextWrapper. Any other context
                    // loads normally.
                    boolean isCanLoadImage = true;
                    if (context instanceof Activity) {
                        isCanLoadImage = !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
                    } else if (context instanceof ContextWrapper) {
                        Context ctx = ((ContextWrapper) context).getBaseContext();
                        if (ctx instanceof Activity) {
                            isCanLoadImage = !((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed();
                        }
                    }
                    if (!isCanLoadImage) {
                        return;
                    }
                    // Thumbnails are always requested at 180 by 180 pixels.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }
            };
            ArrayList<String> cropUrlList = extras.getStringArrayList("com.yalantis.ucrop.CropTotalDataSource");
            extras.getBoolean("com.yalantis.ucrop.CustomLoaderCropBitmap", false);
            if (cropUrlList != null) {
                cropUrlList.size();
            }
            // 设置裁剪页使用的图片加载器
            builder.setImageEngine(imageLoader);
            return builder.getIntent(context);
        }
    }

    /**
     * A null or empty dataSource falls back to the single-source overload. requireContext throws
     * IllegalStateException if the fragment is not attached. The result arrives in the fragment's
     * onActivityResult under requestCode.
     */
    public void onStartCrop(Fragment fragment, Uri sourceUri, Uri cropOutputUri, ArrayList<String> dataSource, int requestCode) {
        Context context = fragment.requireContext();
        Intent intent = (dataSource != null && !dataSource.isEmpty())
                ? createCropIntent(context, sourceUri, cropOutputUri, dataSource)
                : createCropIntent(context, sourceUri, cropOutputUri);
        fragment.startActivityForResult(intent, requestCode);
    }
}
