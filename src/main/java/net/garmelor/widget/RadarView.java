/*
 * Four rings at a quarter, a half, three quarters and all of half the view's smaller side, drawn
 * with a 1 dp stroke; RadarScanView also uses its dp2px.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Concentric rings behind the headset search. */
public class RadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(context, 1));
        paint.setColor(0x332196F3);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 1 dp at density
        // 2.625 gives 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (int ring = 1; ring <= 4; ring++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * ring / 4, paint);
        }
    }
}
