package net.garmelor.entity;

/** How often the app was started and the popup opened by itself, and the rate-us state. */
public class UserCount {
    public boolean isRate;
    private long installTime;
    private long lastRateTime;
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

    public void incrementAutoPopupTime() {
        autoPopupTime++;
    }

    public void incrementStartAppTime() {
        startAppTime++;
    }

    public void setRate(boolean rate) {
        isRate = rate;
    }
}
