/*
 * Stand-in for the Matomo Android SDK's TrackerBuilder (org.matomo.sdk, not served by any registry here).
 */
package org.matomo.sdk;

public final class TrackerBuilder {
    private final String apiUrl;
    private final int siteId;
    private final String trackerName;

    public TrackerBuilder(String apiUrl, int siteId, String trackerName) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.trackerName = trackerName;
    }

    /** The application's base URL defaults to https://<package name>/, as the SDK does. */
    public Tracker build(Matomo matomo) {
        return new Tracker(apiUrl, siteId, trackerName, "https://" + matomo.getContext().getPackageName() + "/");
    }
}
