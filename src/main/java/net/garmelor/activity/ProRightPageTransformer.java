/*
 * Lets ProRightActivity.transformBannerPage style each ViewPager2 page. position is the page's
 * offset from the current one: 0 when centred, -1 one page left and 1 one page right.
 */
package net.garmelor.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ProRightPageTransformer implements ViewPager2.PageTransformer {
    public final ProRightActivity activity;

    public ProRightPageTransformer(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void transformPage(View page, float position) {
        ProRightActivity.transformBannerPage(activity, page, position);
    }
}
