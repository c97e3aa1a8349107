/*
 * Pairs a headset configuration with a selection flag for a list of notification styles. The
 * pictures come from that configuration on each call.
 */
package net.garmelor.entity;

/** One notification style shown with the user's headset pictures. */
public class NotificationStyleBean {
    private final HeadsetDataConfig headsetDataConfig;
    private boolean mSelected;

    public NotificationStyleBean(HeadsetDataConfig headsetDataConfig, boolean selected) {
        this.headsetDataConfig = headsetDataConfig;
        this.mSelected = selected;
    }

    public HeadsetDataConfig getHeadsetDataConfig() {
        return headsetDataConfig;
    }

    /**
     * Calls through to the configuration every time; nothing is cached here.
     */
    public IHeadsetImageItem getImageItem() {
        return headsetDataConfig.getHeadsetImageItem();
    }

    public boolean ismSelected() {
        return mSelected;
    }

    public void setmSelected(boolean selected) {
        this.mSelected = selected;
    }
}
