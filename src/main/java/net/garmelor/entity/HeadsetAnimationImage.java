package net.garmelor.entity;

import java.io.Serializable;

/** The user's own animated pictures (GIF files) of the headset and its case for a custom popup. */
public class HeadsetAnimationImage implements IAnimationInfo, Serializable {
    private String headsetGif;
    private String caseGif;

    public HeadsetAnimationImage(String headsetGif, String caseGif) {
        this.headsetGif = headsetGif;
        this.caseGif = caseGif;
    }

    @Override
    public String getHeadsetGif() {
        return headsetGif;
    }

    @Override
    public String getCaseGif() {
        return caseGif;
    }

    @Override
    public String getRealHeadsetGif() {
        return headsetGif;
    }

    @Override
    public boolean headsetEncrypt() {
        return false;
    }

    @Override
    public boolean caseEncrypt() {
        return false;
    }
}
