package net.garmelor.service.widget;

import android.content.Context;

/** The 4x2 noise widget: the 2x2 one's name, level and mode buttons in a wide layout. */
public class AppWidgetNoiseMiddle extends AppWidgetNoiseSmall {

    public AppWidgetNoiseMiddle(Context context) {
        super(context);
    }
}
