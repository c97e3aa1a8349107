package net.garmelor.service.widget;

import android.content.Context;

/** The classic 4x2 widget: the four battery rings of the 2x2 one in a row. */
public class AppWidgetClassicMiddle extends AppWidgetClassicSmall {

    public AppWidgetClassicMiddle(Context context) {
        super(context);
    }
}
