/*
 * Maps one placed widget id to the style it shows. The id is the primary key, so each widget has
 * at most one row, while one style may be shared by many widgets.
 */
package net.garmelor.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A placed widget and the saved style it shows. */
@Entity
public class AppWidgetEntity {
    @PrimaryKey
    private final int appWidgetId;
    private final int styleId;

    /**
     * Room builds rows through this constructor, since both fields are final and have no setters.
     */
    public AppWidgetEntity(int appWidgetId, int styleId) {
        this.appWidgetId = appWidgetId;
        this.styleId = styleId;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public int getStyleId() {
        return styleId;
    }
}
