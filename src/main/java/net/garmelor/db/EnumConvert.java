/*
 * Converts four enum types to and from their constant names so they can be kept in text columns.
 * Room picks the pair whose types match a column, and null passes through unchanged in both
 * directions.
 */
package net.garmelor.db;

import androidx.room.TypeConverter;

import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.HeadsetStyleEnum;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;

/** Stores the enums of the Room tables by their names. */
public class EnumConvert {
    @TypeConverter
    public String themeEnumToStr(ThemeEnum value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public ThemeEnum themeStrToEnum(String value) {
        // valueOf throws IllegalArgumentException for a name with no matching constant, so
        // renaming or removing a constant makes rows stored under the old name fail to load.
        return value == null ? null : ThemeEnum.valueOf(value);
    }

    @TypeConverter
    public String popupStyleEnumToStr(PopupEnum value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public PopupEnum strToPopupStyleEnum(String value) {
        return value == null ? null : PopupEnum.valueOf(value);
    }

    @TypeConverter
    public String headsetStyleEnumToStr(HeadsetStyleEnum value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public HeadsetStyleEnum strToHeadsetStyleEnum(String value) {
        return value == null ? null : HeadsetStyleEnum.valueOf(value);
    }

    @TypeConverter
    public String widgetTypeEnumToStr(AppWidgetTypeEnum value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public AppWidgetTypeEnum strToWidgetTypeEnum(String value) {
        return value == null ? null : AppWidgetTypeEnum.valueOf(value);
    }
}
