/*
 * Implements the magicindicator IPagerIndicator: the navigator hands in tab position data, and
 * page scroll and select events set the tab index and redraw. onDraw stretches the drawable across
 * that tab's left to right edge.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** A tab indicator that draws a drawable of the given height behind the selected tab, centred vertically. */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    private Drawable indicatorDrawable;
    private float drawableHeight;
    private List<PositionData> positionDataList;
    private int position;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both a drawable and position data exist, and an index past the
        // end of the list is skipped.
        if (indicatorDrawable == null || positionDataList == null || position >= positionDataList.size()) {
            return;
        }
        PositionData data = positionDataList.get(position);
        // A height of 0 or less fills the view; for example a 40 px view with a 24 px drawable
        // gives top 8 and bottom 32.
        float height = drawableHeight > 0 ? drawableHeight : getHeight();
        int top = (int) ((getHeight() - height) / 2);
        indicatorDrawable.setBounds(data.mLeft, top, data.mRight, (int) (top + height));
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the integer position is used and positionOffset is ignored, so the drawable moves
        // from tab to tab instead of sliding.
        this.position = position;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}
