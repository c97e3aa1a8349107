/*
 * Fills a horizontal row with equal-width bars, each scaled against 3000, after layout has given
 * the row its height.
 */
package net.garmelor.util;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.List;

import net.garmelor.R;

/** Draws a small bar chart of an EQ's band levels (0..3000) into a row, once the row has its height. */
public final class MiniEqPreviewHelper {
    private MiniEqPreviewHelper() {
    }

    public static void updateAsync(LinearLayout layout, List<Short> levels) {
        // The row is cleared now and again inside the post, so two quick calls never leave
        // duplicate bars; the post that runs last decides the content.
        layout.removeAllViews();
        if (levels == null || levels.isEmpty()) {
            return;
        }
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.BOTTOM);
        layout.post(() -> {
            layout.removeAllViews();
            int height = layout.getHeight();
            for (Short level : levels) {
                View bar = new View(layout.getContext());
                bar.setBackgroundColor(ContextCompat.getColor(layout.getContext(), R.color.themeColor));
                // Levels are clamped to 0..3000 and bars are at least 1 px: with height 120, level
                // 1500 gives 60 px and level -5 gives 1 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        Math.max(1, height * Math.max(0, Math.min(3000, level)) / 3000), 1f);
                params.setMargins(1, 0, 1, 0);
                layout.addView(bar, params);
            }
        });
    }
}
