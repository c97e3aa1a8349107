package net.garmelor.entity;

/** The latest app version; hint 1 marks the "me" tab, 2 also shows the upgrade dialog. */
public class VersionInfo {
    private int versionCode;
    private int hint;
    private boolean justFeatherDescribe;
    private boolean showNoRemind;

    public int getVersionCode() {
        return versionCode;
    }

    public int getHint() {
        return hint;
    }

    public void setJustFeatherDescribe(boolean justFeatherDescribe) {
        this.justFeatherDescribe = justFeatherDescribe;
    }

    public void setShowNoRemind(boolean showNoRemind) {
        this.showNoRemind = showNoRemind;
    }
}
