package net.garmelor.entity;

/** The popup animation of one side of a headset: the opening clip, its loop, and the downloaded pictures. */
public class AnimationInfo {
    private final int openResId;
    private final int openLooperResId;
    private final HeadsetGifUrl headsetGifUrl;

    public AnimationInfo(int openResId, int openLooperResId, HeadsetGifUrl headsetGifUrl) {
        this.openResId = openResId;
        this.openLooperResId = openLooperResId;
        this.headsetGifUrl = headsetGifUrl;
    }
}
