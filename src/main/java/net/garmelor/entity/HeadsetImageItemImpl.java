package net.garmelor.entity;

/** The pictures the user chose for a headset. */
public class HeadsetImageItemImpl implements IHeadsetImageItem {
    private final String leftImage;
    private final String rightImage;
    private final String caseImage;
    private final String headsetImage;
    private HeadsetEnum headsetEnum;

    public HeadsetImageItemImpl(String leftImage, String rightImage, String caseImage, String headsetImage) {
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.caseImage = caseImage;
        this.headsetImage = headsetImage;
    }

    public void setHeadsetEnum(HeadsetEnum headsetEnum) {
        this.headsetEnum = headsetEnum;
    }
}
