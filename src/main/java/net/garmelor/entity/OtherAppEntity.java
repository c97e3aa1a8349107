/*
 * An app entry for a selectable list, holding its name, its package and a selection flag. The icon
 * is set separately.
 */
package net.garmelor.entity;

import android.graphics.drawable.Drawable;

/** An installed app the user can have read aloud; its icon is looked up again, not stored. */
public class OtherAppEntity {
    /**
     * transient keeps the Drawable out of Java serialisation and Gson output. After restoring, it
     * is null until setAppIcon is called again.
     */
    private transient Drawable appIcon;
    private String appName;
    private String packageName;
    private boolean selected;

    public OtherAppEntity(Drawable appIcon, String appName, String packageName) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
