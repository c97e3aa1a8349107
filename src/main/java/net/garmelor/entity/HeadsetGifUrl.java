package net.garmelor.entity;

import java.io.Serializable;

/** Where the animated pictures of a headset and of its case are downloaded from. */
public class HeadsetGifUrl implements Serializable {
    private String headsetGif;
    private String caseGif;

    public HeadsetGifUrl(String headsetGif, String caseGif) {
        this.headsetGif = headsetGif;
        this.caseGif = caseGif;
    }
}
