package net.garmelor.entity;

/** The addresses of a headset model's popup animations: the headset and its case. */
public class HeadsetGifUrl {
    private String headsetGif;
    private String caseGif;

    public HeadsetGifUrl(String headsetGif, String caseGif) {
        this.headsetGif = headsetGif;
        this.caseGif = caseGif;
    }
}
