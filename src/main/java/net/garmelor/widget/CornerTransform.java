/*
 * Rounds the corners of a Glide-loaded bitmap and lays a mask image over part of it, for use as a
 * Glide Transformation on widget artwork. transform takes a same-size ARGB_8888 bitmap from
 * Glide's pool and passes it, with the source, to getRoundedCornerBitmap. That method draws the
 * rounded shape, then the image clipped to it, then one or two mask overlays chosen by the style's
 * widget type and theme. equals, hashCode and updateDiskCacheKey all rest on the same three values
 * (ratio, widget type and theme), so Glide caches one result per combination.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.ThemeEnum;

import np.NPFog;

public class CornerTransform implements Transformation<Bitmap> {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    /**
     * Taken from Glide at construction. It supplies output bitmaps in transform and gets them back
     * when the returned resource is recycled.
     */
    private BitmapPool mBitmapPool;
    /**
     * Corner radius as a fraction of the output height, not in pixels: 0.1 on a 200 px tall bitmap
     * gives a 20 px radius.
     */
    private float ratio;
    /**
     * Only its widget type and theme are read, both to pick masks and to define cache identity.
     */
    private AppWidgetStyle appWidgetStyle;

    public CornerTransform(Context context, float r, AppWidgetStyle appWidgetStyle) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        ratio = r;
        this.appWidgetStyle = appWidgetStyle;
    }

    /**
     * Stretches the drawable over a new ARGB_8888 bitmap of exactly width by height, so each mask
     * matches the output size before it is placed.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Paints into outBitmap and returns that same bitmap. The source is drawn with the same rect
     * for source and destination, so it is expected to share the output's size, which transform
     * ensures.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, Bitmap outBitmap, AppWidgetStyle appWidgetStyle, float roundPx) {
        Canvas canvas = new Canvas(outBitmap);
        float radiusRatio = outBitmap.getHeight() * roundPx;
        final int color = 0xff26c73d;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0,
                outBitmap.getWidth(), outBitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // This opaque rounded rectangle serves as the alpha shape for the SRC_ATOP draws that
        // follow.
        canvas.drawRoundRect(rectF, radiusRatio, radiusRatio, paint);
        // SRC_ATOP keeps the destination's alpha. The image and every later overlay drawn with
        // this paint therefore land only inside the rounded shape, and the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        //draw mask
        if (appWidgetStyle.getWidgetType() == AppWidgetTypeEnum.WIDGET_POPULAR_HEADSET_4X2) {
            Bitmap overlayImage;
            if (appWidgetStyle.getTheme() == ThemeEnum.DARK) {
                overlayImage = drawableToBitmap(AppContext.getContext().getResources().getDrawable(R.drawable.mask_podcast_poput_4_2_left_dark_mode),
                        outBitmap.getWidth(), outBitmap.getHeight());
            } else {
                overlayImage = drawableToBitmap(AppContext.getContext().getResources().getDrawable(R.drawable.mask_podcast_poput_4_2_left_light_mode),
                        outBitmap.getWidth(), outBitmap.getHeight());
            }
            // The mask spans from 30% of the height across to the right edge. With a height of 200
            // that starts at x = 60, and the full mask bitmap is scaled into that narrower box.
            rectF.left = outBitmap.getHeight() * 0.3f;
            canvas.drawBitmap(overlayImage, rect, rectF, paint);
        } else if (appWidgetStyle.getWidgetType() == AppWidgetTypeEnum.WIDGET_POPULAR_LIST_4X2) {
            Bitmap overlayImageRight;
            Bitmap overlayImageLeft;
            if (appWidgetStyle.getTheme() == ThemeEnum.DARK) {
                overlayImageRight = drawableToBitmap(AppContext.getContext().getResources().getDrawable(R.drawable.mask_podcast_poput_4_2_left_dark_mode),
                        outBitmap.getWidth(), outBitmap.getHeight());
                overlayImageLeft = drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837223)),
                        outBitmap.getWidth(), outBitmap.getHeight());

            } else {
                overlayImageRight = drawableToBitmap(AppContext.getContext().getResources().getDrawable(R.drawable.mask_podcast_poput_4_2_left_light_mode),
                        outBitmap.getWidth(), outBitmap.getHeight());
                overlayImageLeft = drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837222)),
                        outBitmap.getWidth(), outBitmap.getHeight());
            }
            // Two masks split the width at 70%. For a width of 400 the right one fills x 280 to
            // 400, then rectF is reset so the left one fills 0 to 280. The order matters because
            // rectF is reused between the draws.
            rectF.left = outBitmap.getWidth() * 0.7f;
            canvas.drawBitmap(overlayImageRight, rect, rectF, paint);
            rectF.left = 0f;
            rectF.right = outBitmap.getWidth() * 0.7f;
            canvas.drawBitmap(overlayImageLeft, rect, rectF, paint);
        } else {
            Bitmap overlayImage;
            if (appWidgetStyle.getTheme() == ThemeEnum.DARK) {
                overlayImage = drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837219)),
                        outBitmap.getWidth(), outBitmap.getHeight());
            } else {
                overlayImage = drawableToBitmap(AppContext.getContext().getResources().getDrawable(NPFog.d(2122837218)),
                        outBitmap.getWidth(), outBitmap.getHeight());
            }
            // The default case covers the lower 70% at full width: top moves to 30% of the height,
            // for example y = 60 on a 200 px bitmap.
            rectF.top = outBitmap.getHeight() * 0.3f;
            canvas.drawBitmap(overlayImage, rect, rectF, paint);
        }
        return outBitmap;
    }

    /**
     * Ignores the pool and every other style field. Two instances with equal ratio, widget type
     * and theme count as the same transformation for Glide's memory cache.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) return false;
        CornerTransform other = (CornerTransform) o;
        return this.ratio == other.ratio
                && Objects.equals(this.appWidgetStyle.getWidgetType(), other.appWidgetStyle.getWidgetType())
                && Objects.equals(this.appWidgetStyle.getTheme(), other.appWidgetStyle.getTheme());
    }

    @Override
    public int hashCode() {
        // Folds the ratio bits, widget type and theme into the hash, the same values equals
        // compares, so equal instances get equal hashes.
        return Util.hashCode(-569625254,
                Util.hashCode(appWidgetStyle.getTheme(),
                        Util.hashCode(appWidgetStyle.getWidgetType(),
                                Util.hashCode(Float.floatToIntBits(ratio), 17))));
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = (Bitmap) resource.get();
        // The output takes the source's size rather than outWidth and outHeight, so this
        // transformation never resizes.
        Bitmap result = this.mBitmapPool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        getRoundedCornerBitmap(source,
                result,
                this.appWidgetStyle,
                this.ratio);
        // Wrapping the result with the pool lets Glide return the bitmap to it when the resource
        // is released.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The digest must cover every value equals compares, or differently styled results would
        // collide in the disk cache. The ratio goes in as its four big-endian float bytes.
        messageDigest.update(ID_BYTES);
        byte[] radiusData = ByteBuffer.allocate(4).putFloat(ratio).array();
        messageDigest.update(radiusData);
        messageDigest.update(String.valueOf(appWidgetStyle.getWidgetType()).getBytes(Key.CHARSET));
        messageDigest.update(String.valueOf(appWidgetStyle.getTheme()).getBytes(Key.CHARSET));
    }
}
