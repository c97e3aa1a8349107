/*
 * Keeps the counters and timestamps used to time a rating request; the two counters only ever
 * increase, through their increment methods.
 */
package net.garmelor.entity;

/** How the user has used the app, for asking for a rating at the right time. */
public class UserCount {
    /**
     * Public, and also written by setRate; both reach the same field.
     */
    public boolean isRate;
    private long installTime;
    private long lastRateTime;
    /**
     * Despite its name this is a counter, raised only by incrementStartAppTime.
     */
    private int startAppTime;
    private int autoPopupTime;

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getLastRateTime() {
        return lastRateTime;
    }

    public void setLastRateTime(long lastRateTime) {
        this.lastRateTime = lastRateTime;
    }

    public int getAutoPopupTime() {
        return autoPopupTime;
    }

    public void incrementStartAppTime() {
        startAppTime++;
    }

    public void incrementAutoPopupTime() {
        autoPopupTime++;
    }

    public void setRate(boolean rate) {
        isRate = rate;
    }
}
