package net.garmelor.entity;

/** One listening mode that a long press can cycle through: its bit in the headset's cycle mask and its texts. */
public class LongPressListeningModeItem {
    private final int value;
    private final int titleRes;
    private final int subtitleRes;

    public LongPressListeningModeItem(int value, int titleRes, int subtitleRes) {
        this.value = value;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    public int getValue() {
        return value;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }
}
