package net.garmelor.entity;

/**
 * One source that can be read aloud: its package, the name spoken before its messages, the name listed in the
 * settings, and how its text is read (from originStr on, with replaceStr after the title).
 */
public class TTSItem {
    private final String packageName;
    private final String appName;
    private final String itemName;
    private final String originStr;
    private final String replaceStr;

    public TTSItem(String packageName, String appName, String itemName, String originStr, String replaceStr) {
        this.packageName = packageName;
        this.appName = appName;
        this.itemName = itemName;
        this.originStr = originStr;
        this.replaceStr = replaceStr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getOriginStr() {
        return originStr;
    }

    public String getReplaceStr() {
        return replaceStr;
    }
}
