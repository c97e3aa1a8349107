/*
 * Describes one permission card. The icon, title, level, permission list and highlight text are
 * fixed, while the content, state code and button text can change as the card is updated. The
 * short constructor delegates with no highlight text (0) and an empty button label.
 */
package net.garmelor.entity;

/** One card of the permission guide: what it asks for and how it is granted (stateCode). */
public class PermissionInfo {
    private final int iconRes;
    private final String title;
    private String content;
    private final int level;
    /**
     * Not final, unlike most fields, so setStateCode can update the card's grant state in place.
     */
    private int stateCode;
    /**
     * The array passed in is kept and returned itself, so changing it elsewhere changes this card.
     */
    private final String[] permissions;
    private final int highLightTextRes;
    /**
     * Mutable, like content and stateCode; the short constructor starts it as an empty string.
     */
    private String btnText;

    public PermissionInfo(int iconRes, String title, String content, int level, int stateCode, String[] permissions) {
        this(iconRes, title, content, level, stateCode, permissions, 0, "");
    }

    public PermissionInfo(int iconRes, String title, String content, int level, int stateCode, String[] permissions,
                          int highLightTextRes, String btnText) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.level = level;
        this.stateCode = stateCode;
        this.permissions = permissions;
        this.highLightTextRes = highLightTextRes;
        this.btnText = btnText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Above 0 the card cannot be skipped. */
    public int getLevel() {
        return level;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /** A text to point out in a tip while the system asks, or 0. */
    public int getHighLightTextRes() {
        return highLightTextRes;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
