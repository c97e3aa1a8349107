/*
 * A pair of GIF addresses, one for a headset and one for its case.
 */
package net.garmelor.entity;

public class HeadsetGifUrl {
    private String headsetGif;
    private String caseGif;

    /**
     * Takes one address for both, so the case shows the headset's GIF too.
     */
    public HeadsetGifUrl(String headsetGif) {
        this(headsetGif, headsetGif);
    }

    public HeadsetGifUrl(String headsetGif, String caseGif) {
        this.headsetGif = headsetGif;
        this.caseGif = caseGif;
    }

    public String getHeadsetGif() {
        return headsetGif;
    }

    public String getCaseGif() {
        return caseGif;
    }
}
