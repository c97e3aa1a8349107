/*
 * Renders a battery percentage as a square ARGB bitmap 80 dp on a side. It draws a full background
 * ring, then a gradient arc running clockwise from 12 o'clock in proportion to the percentage,
 * and, while charging, a tinted lightning icon above the ring with a gap cut into the ring around
 * it. The constructor builds the paints and rasterizes the lightning drawable once. Each
 * drawCircle call reuses them, replacing the arc paint's shader and the icon paint's color filter,
 * so calls on one instance share that paint state.
 */
package net.garmelor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.garmelor.entity.ThemeEnum;

import np.NPFog;

/**
 * 绘制电量环形图工具
 */
public class BitmapDrawUtil {
    private final Paint mArcCirclePaint;//绘制弧线
    private final Paint mBatteryPaint;//绘制电量电池
    private final Paint bgCirClePaint;//绘制背景圆环
    private final Paint mFlashPaint;//绘制充电闪电
    private final Context mContext;
    private final Bitmap flash;
    private final int mHeight;
    private final int mWidth;

    public BitmapDrawUtil(Context context) {
        mContext = context;

        // The ring stroke is 8 dp and the bitmap 80 dp square, both converted to pixels for the
        // current screen.
        int strokeWidth = AutoSizeUtils.dp2px(context, 8);
        mHeight = AutoSizeUtils.dp2px(context, 80);
        mWidth = mHeight;

        //绘制弧形画笔
        mArcCirclePaint = new Paint();
        mArcCirclePaint.setDither(true);
        mArcCirclePaint.setFilterBitmap(true);
        mArcCirclePaint.setAntiAlias(true);
        mArcCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mArcCirclePaint.setStrokeWidth(strokeWidth);
        mArcCirclePaint.setStyle(Paint.Style.STROKE);
        //绘制电池画笔
        mBatteryPaint = new Paint();
        mBatteryPaint.setDither(true);
        mBatteryPaint.setFilterBitmap(true);
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setStrokeWidth(1);
        mBatteryPaint.setColor(context.getResources().getColor(NPFog.d(2069961778)));
        //背景圆环画笔
        bgCirClePaint = new Paint();
        bgCirClePaint.setDither(true);
        bgCirClePaint.setFilterBitmap(true);
        bgCirClePaint.setAntiAlias(true);
        bgCirClePaint.setStrokeWidth(strokeWidth);
        bgCirClePaint.setStyle(Paint.Style.STROKE);
        bgCirClePaint.setColor(context.getResources().getColor(NPFog.d(2069962115)));

        // 绘制充电闪电画笔
        mFlashPaint = new Paint();
        mFlashPaint.setDither(true);
        mFlashPaint.setFilterBitmap(true);
        mFlashPaint.setAntiAlias(true);

        // Rasterizes the drawable once at its intrinsic size so drawCircle can scale that one
        // bitmap into any rectangle. createBitmap needs the intrinsic width and height to be
        // positive.
        Drawable flashDrawable = context.getDrawable(NPFog.d(2070879774));
        flash = Bitmap.createBitmap(flashDrawable.getIntrinsicWidth(), flashDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Canvas to draw into the mutable bitmap
        Canvas canvas = new Canvas(flash);
        // Set the bounds of the Drawable to match the bitmap
        flashDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // Draw the Drawable onto the canvas (and thus the bitmap)
        flashDrawable.draw(canvas);
    }

    public Bitmap drawCircle(int batteryPercent, boolean isCharging, ThemeEnum themeEnum) {
        // Integer truncation: 50% gives 180, 1% gives 3 (3.6 truncated), and 0% gives 0.
        int currentSweep = (int) ((batteryPercent / 100.0) * 360);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        //圆
        Canvas mCanvasC = new Canvas(bitmap);

        RectF rect = new RectF();
        //以宽高中较小者为基准重新定义圆环区域
        rect.left = 0;
        // The ring box spans the full width and 10% to 90% of the height, and the check below
        // narrows it to a centered square. With W = 200 px: top is 20 and bottom 180, s = (200 −
        // 160) / 2 = 20, so left is 20 and right 180, which leaves 20 px above the ring for the
        // icon.
        rect.top = mWidth * 0.1f;
        rect.right = mWidth;
        rect.bottom = mWidth * 0.9f;
        //修正圆环
        if ((rect.right - rect.left) > (rect.bottom - rect.top)) {
            float s = ((rect.right - rect.left) - (rect.bottom - rect.top)) / 2;
            rect.left += s;
            rect.right -= s;
        }

        // 充电时画闪电修饰，未充电不画
        if (isCharging) {
            // rectW is the ring's diameter, 0.8 of the bitmap width, and it sizes both the icon
            // and the clip path.
            int rectW = (int) (rect.right - rect.left);
            // 充满电时的颜色
            int colorWithAlpha = mContext.getResources().getColor(NPFog.d(2069962248));
            // 未充满时按主题取色
            if (batteryPercent < 100) {
                if (themeEnum == ThemeEnum.DARK) {
                    colorWithAlpha = mContext.getResources().getColor(NPFog.d(2069962224));
                }else if (themeEnum == ThemeEnum.LIGHT) {
                    colorWithAlpha = mContext.getResources().getColor(NPFog.d(2069962226));
                }else  {
                    colorWithAlpha = mContext.getResources().getColor(NPFog.d(2069962114));
                }
            }
            // SRC_IN keeps the icon's shape and replaces its color with the chosen one.
            mFlashPaint.setColorFilter(new PorterDuffColorFilter(colorWithAlpha, PorterDuff.Mode.SRC_IN));
            float w2 = rectW * 0.208f;
            float left = rect.centerX() - w2 / 2;
            // The icon is 0.208·rectW wide and 0.26·rectW tall, centered horizontally and starting
            // at y = 0. With rectW = 160 it is about 33 by 42 px, overlapping the ring's top edge
            // at y = 20.
            RectF rectF = new RectF(left, 0, w2 + left, rectW * 0.26f);
            // The closed path built next outlines a region around the top of the ring. Clipping
            // with DIFFERENCE removes that region from all later drawing on this canvas, which
            // leaves a gap in both rings near the icon while the icon already drawn stays intact.
            mCanvasC.drawBitmap(flash, null, rectF, mFlashPaint);
            // 创建一个Path
            Path path = new Path();
            // 移动到起始点
            path.moveTo((float) (rect.centerX() - rectW * 0.1), (float) (rect.top - rectW * 0.05));
            // 添加一个二次贝塞尔曲线
            path.quadTo((float) (rect.centerX() - rectW * 0.25), (float) (rect.top + rectW * 0.1), (float) (rect.centerX() + rectW * 0.1), (float) (rect.top + rectW * 0.08));
            // 添加另一个二次贝塞尔曲线，回到圆环顶部上方
            path.quadTo((float) (rect.centerX() + rectW * 0.2), (float) (rect.top - rectW * 0.04), (float) (rect.centerX() + rectW * 0.05), (float) (rect.top - rectW * 0.08));
            // 关闭路径，形成封闭的区域
            path.close();

            // 将Path区域从画布的绘制区域中移除
            mCanvasC.clipPath(path, Region.Op.DIFFERENCE);
        }

        //画背景圆环
        mCanvasC.drawArc(rect, 270f, 360f, false, bgCirClePaint);

        // At 0% only the background ring is returned.
        if (currentSweep == 0) {
            return bitmap;
        }

        //绘制圆弧渐变色
        float[] position = new float[]{0, 1.0f};
        int[] colorArr;
        // Below 72 degrees, that is under 20% (19% gives 68, 20% gives 72), the arc uses the first
        // color pair.
        if (currentSweep < 72) {
            colorArr = new int[]{this.mContext.getResources().getColor(NPFog.d(2069962381)),this.mContext.getResources().getColor(NPFog.d(2069962382))};
        } else {
            colorArr = new int[]{this.mContext.getResources().getColor(NPFog.d(2069962383)),this.mContext.getResources().getColor(NPFog.d(2069962376))};
        }

        // A SweepGradient runs clockwise from 3 o'clock across positions 0 to 1. The −90 degree
        // local rotation turns its start a quarter turn back toward 12 o'clock, where the arc
        // begins.
        SweepGradient sweepGradient = new SweepGradient(rect.centerX(), rect.centerY(), colorArr, position);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, rect.centerX() / 2f, rect.centerY() / 2f);
        sweepGradient.setLocalMatrix(matrix);
        mArcCirclePaint.setShader(sweepGradient);
        //画弧线
        mCanvasC.drawArc(rect, 270f, currentSweep, false, mArcCirclePaint);
        return bitmap;
    }
}
