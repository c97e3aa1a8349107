/*
 * Static Glide helpers that load pictures, GIFs and video frames into ImageViews, app widget
 * RemoteViews and notification RemoteViews, always through the application context from
 * AppContext. Strings that start with "android.resource:" are turned into a resource id by
 * loadResourceIdFromUri and loaded as that id or set directly on RemoteViews. Other strings go to
 * Glide as URLs or paths. For widgets, target sizes come from the screen width, capped at 720 px
 * in most paths. getRoundedCornerBitmap rounds the result and lays theme masks on it according to
 * the widget type. OnImageLoadListener reports success or failure for the HttpUrl-based GIF loads.
 */
package net.garmelor.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

import net.garmelor.app.AppContext;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetSizeEnum;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.HttpUrl;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.widget.CornerTransform;

import np.NPFog;

/*
 * 图片加载工具类
 * */
public class ImageLoadUtil {
    /**
     * Glide.with(application context) ties the request to the application lifecycle rather than to
     * the view's Activity, so it is not paused or cleared with that Activity. The same applies to
     * every helper here.
     */
    public static void loadCircleImage(String url, ImageView img) {
        Glide.with(AppContext.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(2131231111)
                .into(img);
    }

    /**
     * A null url returns without touching the view. A resource URI is loaded as a GIF from the
     * resolved id without cropping, and anything else is center-cropped. The view is made visible
     * before the load starts.
     */
    @SuppressLint("CheckResult")
    public static void loadGif(String url, ImageView imageView) {
        if (url == null) return;
        imageView.setVisibility(View.VISIBLE);
        if (url.startsWith("android.resource:")) {
            Glide.with(AppContext.getContext())
                    .asGif()
                    .load(loadResourceIdFromUri(Uri.parse(url)))
                    .placeholder(2131689556)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            Glide.with(AppContext.getContext()).asGif()
                    .load(url)
                    .placeholder(2131689556)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
    }

    /**
     * Same as the non-resource branch of loadGif, but with no null check and no android.resource
     * handling.
     */
    public static void loadGifWithPlaceHolder(String url, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext()).asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(2131689556)
                .centerCrop()
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadEncryptGif(HttpUrl url, ImageView imageView, OnImageLoadListener onImageLoadListener) {
        Glide.with(AppContext.getContext())
                .asGif()
                .load(url)
                .addListener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        onImageLoadListener.onFail();
                        // Returning false lets Glide still update the target after the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        onImageLoadListener.onSuccess();
                        // Returning false lets Glide still set the GIF on imageView after
                        // onSuccess fires.
                        return false;
                    }
                })
                .placeholder(2131230976)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadEncryptGifFirstFrame(HttpUrl url, ImageView imageView, OnImageLoadListener onImageLoadListener) {
        Glide.with(AppContext.getContext())
                .asBitmap()
                .load(url)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        onImageLoadListener.onFail();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        onImageLoadListener.onSuccess();
                        return false;
                    }
                })
                .placeholder(2131230976)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    /**
     * No crop transform is applied, so the view's own scaleType decides the fit.
     */
    public static void loadGifCustomPlaceHolder(String url, ImageView imageView, @DrawableRes int placeHolderId) {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext()).asGif()
                .load(url)
                .placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Unlike the other loaders, this one leaves the view's visibility unchanged.
     */
    public static void loadGifFirstFrame(String url, ImageView imageView, @DrawableRes int placeHolderId) {
        Glide.with(AppContext.getContext())
                .asBitmap()
                .load(url)
                .placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .into(imageView);
    }

    /**
     * Chooses among three paths. A resource URI uses the resolved id as both image and
     * placeholder. A name ending in "gif" (case-insensitive, so "a.GIF" qualifies) plays animated
     * and center-cropped. Anything else is decoded as a still image. "x.gif?t=1" does not end in
     * "gif", so it takes the still-image branch. A null url throws NullPointerException at
     * startsWith.
     */
    public static void loadImage(ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        if (url.startsWith("android.resource:")) {
            Glide.with(AppContext.getContext())
                    .load(loadResourceIdFromUri(Uri.parse(url)))
                    .placeholder(loadResourceIdFromUri(Uri.parse(url)))
                    .fitCenter()
                    .into(imageView);
        } else {
            if (url.toLowerCase().endsWith("gif")) {
                Glide.with(AppContext.getContext())
                        .asGif()
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else {
                Glide.with(AppContext.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .into(imageView);
            }
        }
    }

    public static void loadImageWithPlaceHolder(String url, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(2131689556)
                .fitCenter()
                .into(imageView);
    }

    public static void loadImage(int id, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext())
                .load(id)
                .centerCrop()
                .fitCenter()
                .into(imageView);
    }

    /**
     * A null drawable or view returns before the view's visibility changes.
     */
    public static void loadImage(Drawable drawable, ImageView imageView) {
        if (drawable == null || imageView == null) return;
        imageView.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext())
                .load(drawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(2131689556)
                .fitCenter()
                .into(imageView);
    }

    /**
     * The 8 dp radius is converted to pixels. CenterCrop runs before RoundedCorners, so the
     * corners are cut on the cropped bounds.
     */
    public static void loadRoundImage(String url, ImageView imageView) {
        Glide.with(AppContext.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(), new RoundedCorners(AutoSizeUtils.dp2px(AppContext.getContext(), 8)))
                .into(imageView);
    }

    /**
     * Fetches and decodes the GIF at 100 by 100 with no target. DiskCacheStrategy.ALL keeps both
     * the source data and the decoded result, so later loads of the same HttpUrl can come from
     * disk.
     */
    public static void preLoadEncryptGif(HttpUrl url) {
        Glide
                .with(AppContext.getContext())
                .asGif()
                .load(url)
                .placeholder(2131230976)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .preload(100, 100);

    }

    /**
     * Callback for the HttpUrl-based loads. Each request attempt ends in exactly one of the two
     * methods.
     */
    public interface OnImageLoadListener {
        void onSuccess();

        void onFail();
    }

    public static void loadRemoteImageRes(RemoteViews remoteViews, int viewId, int imageRes) {
        remoteViews.setImageViewResource(viewId, imageRes);
    }

    /**
     * Draws the drawable stretched to width by height, whatever its intrinsic size. Opaque
     * drawables use RGB_565, which takes half the memory of ARGB_8888. Both sizes must be
     * positive, or createBitmap throws IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        int drawableW = width;
        int drawableH = height;
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawableW, drawableH, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableW, drawableH);
        drawable.draw(canvas);
        return bitmap;
    }

    /*
     * 圆角裁剪，并按小组件类型叠加主题遮罩，原图会被回收
     * */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, AppWidgetStyle appWidgetStyle, int radius) {
        // Output is always ARGB_8888, so the area outside the rounded rectangle can stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_ATOP keeps the destination alpha, so the bitmap and every mask drawn later with this
        // same paint appear only inside the white rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // Headset type: the mask is stretched into a rectangle whose left edge is 0.3 times the
        // height. For a 400 by 200 bitmap, it covers x from 60 to 400 over the full height.
        if (appWidgetStyle.getWidgetType() == AppWidgetTypeEnum.WIDGET_POPULAR_HEADSET_4X2) {
            Bitmap mask = appWidgetStyle.getTheme() == ThemeEnum.DARK
                    ? drawableToBitmap(AppContext.getContext().getResources().getDrawable(2131231316),
                    bitmap.getWidth(), bitmap.getHeight())
                    : drawableToBitmap(AppContext.getContext().getResources().getDrawable(2131231317),
                    bitmap.getWidth(), bitmap.getHeight());
            rectF.left = bitmap.getHeight() * 0.3f;
            canvas.drawBitmap(mask, rect, rectF, paint);
        } else if (appWidgetStyle.getWidgetType() == AppWidgetTypeEnum.WIDGET_POPULAR_LIST_4X2) {
            Bitmap rightMask;
            Bitmap leftMask;
            if (appWidgetStyle.getTheme() == ThemeEnum.DARK) {
                rightMask = drawableToBitmap(AppContext.getContext().getResources().getDrawable(2131231316),
                        bitmap.getWidth(), bitmap.getHeight());
                leftMask = drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837223)),
                        bitmap.getWidth(), bitmap.getHeight());
            } else {
                rightMask = drawableToBitmap(AppContext.getContext().getResources().getDrawable(2131231317),
                        bitmap.getWidth(), bitmap.getHeight());
                leftMask = drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837222)),
                        bitmap.getWidth(), bitmap.getHeight());
            }
            rectF.left = bitmap.getWidth() * 0.7f;
            canvas.drawBitmap(rightMask, rect, rectF, paint);
            // rectF is shared between both draws, so its left edge must be reset and its right
            // edge narrowed before the left mask is drawn.
            rectF.left = 0.0f;
            rectF.right = bitmap.getWidth() * 0.7f;
            canvas.drawBitmap(leftMask, rect, rectF, paint);
        } else {
            // Every other widget type: the mask covers the lower part starting at 0.3 of the
            // height. For a height of 200, it covers y from 60 to 200.
            Bitmap mask = appWidgetStyle.getTheme() == ThemeEnum.DARK
                    ? drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837219)),
                    bitmap.getWidth(), bitmap.getHeight())
                    : drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837218)),
                    bitmap.getWidth(), bitmap.getHeight());
            rectF.top = bitmap.getHeight() * 0.3f;
            canvas.drawBitmap(mask, rect, rectF, paint);
        }
        // The input bitmap is recycled only after all draws, so callers must not use it
        // afterwards. loadRemoteImageUri passes in a copy for this reason.
        bitmap.recycle();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        return output;
    }

    @SuppressLint("CheckResult")
    public static void loadImageRadius(String url, ImageView view, AppWidgetStyle appWidgetStyle) {

        CornerTransform transformation = new CornerTransform(
                AppContext.getContext(),
                19 / 220f,
                appWidgetStyle);

        if (url.startsWith("android.resource:")) {
            Glide.with(AppContext.getContext())
                    .load(loadResourceIdFromUri(Uri.parse(url)))
                    .placeholder(loadResourceIdFromUri(Uri.parse(url)))
                    .into(view);
        } else {

            int w = Math.min(ScreenUtils.getScreenSize(view.getContext())[0], 720);
            int h;
            if (appWidgetStyle.getWidgetType().getAppWidgetSizeEnum() == AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE) {
                h = w / 234 * 110;
            } else {
                w = w / 2;
                h = w;
            }
            //图片加载
            Glide
                    .with(AppContext.getContext())
                    .asBitmap()
                    .load(url)
                    .placeholder(view.getDrawable())
                    .override(w, h)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(transformation)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The view gets a copy, so it does not hold a bitmap Glide may reuse
                            // after clearing the target. A null config falls back to ARGB_8888,
                            // and the copy keeps the original's mutability.
                            Bitmap bitmap = resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, resource.isMutable());
                            view.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * A resource URI is set on the view directly with no Glide request. Otherwise a square of one
     * sixth of the screen width, with no 720 cap, is pushed into the widget identified by
     * appWidgetId. For example, 1080 gives 180 by 180.
     */
    public static void loadRemoteImageUri(RemoteViews remoteViews, int viewId, String imageUri, int appWidgetId) {
        if (imageUri.startsWith("android.resource:")) {
            remoteViews.setImageViewResource(viewId, loadResourceIdFromUri(Uri.parse(imageUri)));
        } else {
            int w = ScreenUtils.getScreenSize(AppContext.getContext())[0] / 6;
            AppWidgetTarget remoteViewsTarget = new AppWidgetTarget(
                    AppContext.getContext(),
                    viewId,
                    remoteViews,
                    appWidgetId);

            //图片加载
            Glide.with(AppContext.getContext())
                    .asBitmap()
                    .load(imageUri)
                    .skipMemoryCache(true)
                    .override(w, w)
                    .into(remoteViewsTarget);
        }
    }

    /**
     * Like the previous overload, but each loaded bitmap is rounded and masked for the given
     * widget style before it reaches the widget.
     */
    public static void loadRemoteImageUri(RemoteViews remoteViews, int viewId, String url, int appWidgetId, AppWidgetStyle appWidgetStyle) {
        if (url.startsWith("android.resource:")) {
            remoteViews.setImageViewResource(viewId, loadResourceIdFromUri(Uri.parse(url)));
        } else {
            AppWidgetTarget remoteViewsTarget = new AppWidgetTarget(
                    AppContext.getContext(),
                    viewId,
                    remoteViews,
                    appWidgetId) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The copy is what getRoundedCornerBitmap recycles, so Glide's own resource is
                    // left intact. The radius is computed in integer math: a height of 220 gives
                    // 19, and 330 gives 6270 / 220 = 28.
                    Bitmap bitmap = resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, resource.isMutable());
                    super.onResourceReady(getRoundedCornerBitmap(bitmap, appWidgetStyle, resource.getHeight() * 19 / 220), transition);
                }
            };//远程VIEW

            // For middle size, 720 becomes w = 720 / 3 * 2 = 480 and h = 480 / 234 * 110 = 2 * 110
            // = 220. Other sizes get a 240 by 240 square.
            int w = Math.min(ScreenUtils.getScreenSize(AppContext.getContext())[0], 720);
            int h;
            if (appWidgetStyle.getWidgetType().getAppWidgetSizeEnum() == AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE) {
                w = w / 3 * 2;
                h = w / 234 * 110;
            } else {
                w = w / 3 * 1;
                h = w;
            }

            Glide.with(AppContext.getContext())
                    .asBitmap()
                    .override(w, h)
                    .load(url)
                    .into(remoteViewsTarget);
        }
    }

    /**
     * TARGET_FRAME is a time in microseconds, so 0 asks for the frame at the start of the video.
     */
    public static void loadVideoFirstFrame(String url, ImageView imageView) {
        Glide.with(AppContext.getContext())
                .setDefaultRequestOptions(new RequestOptions().set(VideoDecoder.TARGET_FRAME, 0L))
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(2131689556)
                .fitCenter()
                .into(imageView);

    }

    /**
     * The width is capped at 720 before dividing by 6, so the square is at most 120 by 120. The
     * appWidgetId argument is passed to NotificationTarget as the notification id it re-posts
     * with.
     */
    public static void loadRemoteImageUriNotification(RemoteViews remoteViews, int viewId, String url, int appWidgetId, android.app.Notification notification) {
        if (url.startsWith("android.resource:")) {
            remoteViews.setImageViewResource(viewId, loadResourceIdFromUri(Uri.parse(url)));
        } else {
            int w = ScreenUtils.getScreenSize(AppContext.getContext())[0];
            w = Math.min(w, 720);
            w /= 6;
            NotificationTarget notificationTarget = new NotificationTarget(
                    AppContext.getContext(),
                    viewId,
                    remoteViews,
                    notification,
                    appWidgetId);

            //图片加载
            Glide.with(AppContext.getContext())
                    .asBitmap()
                    .override(w, w)
                    .skipMemoryCache(true)
                    .load(url)
                    .into(notificationTarget);
        }
    }

    private static final int TYPE_PATH_SEGMENT_INDEX = 0;
    private static final int NAME_PATH_SEGMENT_INDEX = NPFog.d(26209972);
    private static final int RESOURCE_ID_SEGMENT_INDEX = 0;

    private static final int ID_PATH_SEGMENTS = NPFog.d(26209972);
    private static final int NAME_URI_PATH_SEGMENTS = NPFog.d(26209975);


    private static int loadResourceIdFromUri(Uri resourceUri) {
        List<String> segments = resourceUri.getPathSegments();

        Integer id;
        if (segments.size() == 1) {
            // android.resource://包名/资源ID
            try {
                id = Integer.valueOf(segments.get(0));
            } catch (NumberFormatException e) {
                id = null;
            }
        } else if (segments.size() == 2) {
            // android.resource://包名/类型/名称
            String packageName = resourceUri.getAuthority();
            String type = segments.get(0);
            String entryName = segments.get(1);
            // getIdentifier returns 0 when no such resource exists, so an unknown name also ends
            // as 0.
            id = AppContext.getContext().getResources().getIdentifier(entryName, type, packageName);
        } else {
            id = null;
        }
        return id != null ? id : 0;
    }
}
