package net.garmelor.util;

import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.IconTypeEnum;
import net.garmelor.entity.ThemeEnum;

/** A widget preview in the app that follows the style as the user edits it. */
public interface IAppWidgetDisplay {
    void updateBackgroundColor(int color);

    void upgradeBackgroundTransparency(int alpha);

    void updateBackgroundImageRes(int imageRes);

    void updateBackgroundImageUri(String uri);

    void updateConfig(AppWidgetStyle appWidgetStyle);

    void updateIconType(IconTypeEnum iconType);

    void updateWidgetTheme(ThemeEnum theme);
}
