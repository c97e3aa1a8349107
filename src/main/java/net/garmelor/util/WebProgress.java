/*
 * Horizontal bar on a 0 to 100 scale, so a load percentage can go straight into setProgress; hide
 * uses GONE, so the bar gives up its layout space.
 */
package net.garmelor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** The thin loading bar above a web page. */
public class WebProgress extends ProgressBar {

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
        setMax(100);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
