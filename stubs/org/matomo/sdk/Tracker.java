/*
 * Stand-in for the Matomo Android SDK's Tracker (org.matomo.sdk, not served by any registry here):
 * nothing is sent to an analytics server; the tracker only knows where it would send.
 */
package org.matomo.sdk;

public final class Tracker {
    private final String apiUrl;
    private final int siteId;
    private final String name;
    private final String applicationBaseUrl;

    Tracker(String apiUrl, int siteId, String name, String applicationBaseUrl) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.name = name;
        this.applicationBaseUrl = applicationBaseUrl;
    }

}
