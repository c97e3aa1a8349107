/*
 * Declares the queries on the table that links each placed widget id to a style id;
 * AppWidgetDao_Impl carries them out.
 */
package net.garmelor.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import net.garmelor.db.entity.AppWidgetEntity;

@Dao
public interface AppWidgetDao {
    /**
     * With REPLACE, inserting a widget id that already has a row replaces its style id, and the
     * returned value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AppWidgetEntity appWidgetEntity);

    @Query("select * from AppWidgetEntity where appWidgetId =:appWidgetId")
    AppWidgetEntity queryById(int appWidgetId);

    /**
     * Several widgets can show one style, hence an array, which is empty when no widget uses the
     * style.
     */
    @Query("select * from AppWidgetEntity where styleId =:styleId")
    AppWidgetEntity[] queryAppWidgetByStyleId(int styleId);

    @Query("delete from AppWidgetEntity where appWidgetId in (:appWidgetIds)")
    int deleteAppWidgetById(int... appWidgetIds);
}
