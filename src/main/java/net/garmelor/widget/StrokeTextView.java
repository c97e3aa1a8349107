/*
 * A text view coloured from a theme value: DARK maps to main_flat_dark, and every other value,
 * null included, maps to main_flat_light.
 */
package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.garmelor.R;
import net.garmelor.entity.ThemeEnum;

/** A label on the popup's picture, coloured for the style's theme. */
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(ThemeEnum themeEnum) {
        setTextColor(getResources().getColor(themeEnum == ThemeEnum.DARK ? R.color.main_flat_dark : R.color.main_flat_light));
    }
}
