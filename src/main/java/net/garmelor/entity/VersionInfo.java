package net.garmelor.entity;

/** The newest app version the server knows; hint 1 marks it on the Me tab, 2 also asks the user to update. */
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
