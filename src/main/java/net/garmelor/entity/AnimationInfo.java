/*
 * Holds a headset model's opening-video and loop resource ids along with its GIF paths. It answers
 * the encryption checks from the file suffix of those paths.
 */
package net.garmelor.entity;

/** A headset model's popup animation: the opening video, its looping part, and the model's GIFs. */
public class AnimationInfo implements IAnimationInfo {
    private static final String ENCRYPTED_SUFFIX = ".scc";
    private final int openResId;
    private final int openLooperResId;
    private final HeadsetGifUrl gifUrl;

    public AnimationInfo(int openResId, int openLooperResId, HeadsetGifUrl gifUrl) {
        this.openResId = openResId;
        this.openLooperResId = openLooperResId;
        // A null gifUrl becomes empty paths, so the getters below never hit a null wrapper.
        this.gifUrl = gifUrl == null ? new HeadsetGifUrl("", "") : gifUrl;
    }

    public int getOpenResId() {
        return openResId;
    }

    public int getOpenLooperResId() {
        return openLooperResId;
    }

    @Override
    public String getHeadsetGif() {
        return gifUrl.getHeadsetGif();
    }

    @Override
    public String getCaseGif() {
        return gifUrl.getCaseGif();
    }

    /**
     * Gives the same path as getHeadsetGif; this class has no separate real GIF.
     */
    @Override
    public String getRealHeadsetGif() {
        return gifUrl.getHeadsetGif();
    }

    @Override
    public boolean headsetEncrypt() {
        // A path counts as encrypted only if it ends in the suffix; for example, "a.scc" is true
        // and "a.gif" or null is false.
        return getHeadsetGif() != null && getHeadsetGif().endsWith(ENCRYPTED_SUFFIX);
    }

    @Override
    public boolean caseEncrypt() {
        return getCaseGif() != null && getCaseGif().endsWith(ENCRYPTED_SUFFIX);
    }
}
