/*
 * A Room row for a saved widget style, plus one field kept only in memory. Room fills rows through
 * the no-argument constructor and the setters, so the field defaults below hold only for styles
 * created in code. Styles loaded from the database take the stored values, null included.
 */
package net.garmelor.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.PopularSetting;
import net.garmelor.entity.ThemeEnum;

/** A saved widget style; {@link #getAppWidgetId()} is the placed widget it is being rendered for. */
@Entity
public class AppWidgetStyle implements Serializable {
    /**
     * 0 until the style is inserted; the insert SQL turns 0 into a new key, and the DAO returns
     * that key.
     */
    @PrimaryKey(autoGenerate = true)
    private int styleId;
    /**
     * New styles start as LIGHT; a row whose theme column is NULL loads with a null theme.
     */
    private ThemeEnum theme = ThemeEnum.LIGHT;
    private AppWidgetTypeEnum widgetType;
    private String name;
    private String classicSetting;
    /**
     * Stored as JSON text through PopupStyleTypeConvert.
     */
    private PopularSetting popularSettings = new PopularSetting();
    /**
     * Not a table column, so it is 0 on every style read from the database until the caller sets
     * it.
     */
    @Ignore
    private int appWidgetId;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public ThemeEnum getTheme() {
        return theme;
    }

    public void setTheme(ThemeEnum theme) {
        this.theme = theme;
    }

    public AppWidgetTypeEnum getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(AppWidgetTypeEnum widgetType) {
        this.widgetType = widgetType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassicSetting() {
        return classicSetting;
    }

    public void setClassicSetting(String classicSetting) {
        this.classicSetting = classicSetting;
    }

    public PopularSetting getPopularSettings() {
        return popularSettings;
    }

    public void setPopularSettings(PopularSetting popularSettings) {
        this.popularSettings = popularSettings;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }
}
