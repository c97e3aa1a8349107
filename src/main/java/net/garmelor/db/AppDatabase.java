/*
 * Declares the Room database over the three entity tables and hands out one DAO for each. The
 * converters listed on the class apply to every entity and DAO, so enums are stored as names and
 * object fields as JSON. Version 5 is the schema version: changing an entity needs it raised, and
 * because the factory's builder adds no migration, opening an older file would then fail.
 */
package net.garmelor.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import net.garmelor.db.dao.AppWidgetDao;
import net.garmelor.db.dao.AppWidgetStyleDao;
import net.garmelor.db.dao.PopupStyleDao;
import net.garmelor.db.entity.AppWidgetEntity;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.db.entity.PopupStyle;

/** The app's Room database (file GarmeLor_DB): widget styles, placed widgets and popup styles. */
@Database(entities = {AppWidgetStyle.class, AppWidgetEntity.class, PopupStyle.class}, version = 5)
@TypeConverters({EnumConvert.class, PopupStyleTypeConvert.class})
public abstract class AppDatabase extends RoomDatabase {
    // Room supplies the implementations behind these getters, such as AppWidgetStyleDao_Impl.
    public abstract AppWidgetStyleDao getAppWidgetStyleDao();

    public abstract AppWidgetDao getAppWidgetEntityDao();

    public abstract PopupStyleDao getPopupStyleDao();
}
