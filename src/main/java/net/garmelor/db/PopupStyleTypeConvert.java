/*
 * Serialises four setting and image classes to JSON text for storage and parses them back, using
 * one shared Gson object. Each @TypeConverter pair is a thin wrapper over the two private helpers,
 * and null stays null in both directions.
 */
package net.garmelor.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.HeadsetAnimationImage;
import net.garmelor.entity.HeadsetImageItemImpl;
import net.garmelor.entity.PopularSetting;

/** Stores the objects of the Room tables as JSON. */
public class PopupStyleTypeConvert {
    /**
     * One Gson serves all the converters; Gson instances keep no per-call state and can be used
     * from several threads.
     */
    private static final Gson GSON = new Gson();

    private static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    /**
     * Gson matches JSON keys to field names, so renaming a field of a stored class means older
     * rows no longer fill that field when read.
     */
    private static <T> T fromJson(String value, Class<T> type) {
        return value == null ? null : GSON.fromJson(value, type);
    }

    @TypeConverter
    public String customPopupImageInfoToStr(CustomPopupImageInfo value) {
        return toJson(value);
    }

    @TypeConverter
    public CustomPopupImageInfo strToCustomPopupImageInfo(String value) {
        return fromJson(value, CustomPopupImageInfo.class);
    }

    @TypeConverter
    public String headsetAnimationImageToStr(HeadsetAnimationImage value) {
        return toJson(value);
    }

    @TypeConverter
    public HeadsetAnimationImage strToHeadsetAnimationImage(String value) {
        return fromJson(value, HeadsetAnimationImage.class);
    }

    @TypeConverter
    public String headsetImageItemToStr(HeadsetImageItemImpl value) {
        return toJson(value);
    }

    @TypeConverter
    public HeadsetImageItemImpl strToHeadsetImageItem(String value) {
        return fromJson(value, HeadsetImageItemImpl.class);
    }

    /**
     * Used for AppWidgetStyle.popularSettings; a style saved with a PopularSetting is read back as
     * a new object with the same field values, not the same instance.
     */
    @TypeConverter
    public String popularSettingToStr(PopularSetting value) {
        return toJson(value);
    }

    @TypeConverter
    public PopularSetting strToPopularSetting(String value) {
        return fromJson(value, PopularSetting.class);
    }
}
