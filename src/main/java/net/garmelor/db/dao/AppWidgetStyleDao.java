/*
 * Declares insert, update, delete and queries for saved widget styles; the implementation maps the
 * enum and setting fields through the database's converters.
 */
package net.garmelor.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;

@Dao
public interface AppWidgetStyleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AppWidgetStyle appWidgetStyle);

    @Update
    int update(AppWidgetStyle appWidgetStyle);

    @Delete
    int delete(AppWidgetStyle appWidgetStyle);

    @Query("select * from AppWidgetStyle where styleId =:styleId")
    AppWidgetStyle queryById(int styleId);

    /**
     * Results are ordered by styleId descending, so styles with higher ids come first.
     */
    @Query("select * from AppWidgetStyle where widgetType in (:typeEnums) order by styleId desc")
    List<AppWidgetStyle> queryByTypeEnum(AppWidgetTypeEnum[] typeEnums);
}
