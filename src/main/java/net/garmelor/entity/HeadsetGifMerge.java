package net.garmelor.entity;

/** The popup animations of each headset model (headsetGif; cached as app setting headset_gif). */
public class HeadsetGifMerge {
    private HeadsetGifUrl ap1;
    private HeadsetGifUrl ap3;
    private HeadsetGifUrl ap4;
    private HeadsetGifUrl apMax;
    private HeadsetGifUrl apMax2;
    private HeadsetGifUrl apMaxUsbC;
    private HeadsetGifUrl apPro;
    private HeadsetGifUrl apPro2;
    private HeadsetGifUrl pbPro;
    private HeadsetGifUrl pbPro2;
    private HeadsetGifUrl pbPro3;

    public HeadsetGifUrl getAp1() {
        return ap1;
    }

    public void setAp1(HeadsetGifUrl ap1) {
        this.ap1 = ap1;
    }

    public HeadsetGifUrl getAp3() {
        return ap3;
    }

    public void setAp3(HeadsetGifUrl ap3) {
        this.ap3 = ap3;
    }

    public HeadsetGifUrl getAp4() {
        return ap4;
    }

    public void setAp4(HeadsetGifUrl ap4) {
        this.ap4 = ap4;
    }

    public HeadsetGifUrl getApMax() {
        return apMax;
    }

    public void setApMax(HeadsetGifUrl apMax) {
        this.apMax = apMax;
    }

    public HeadsetGifUrl getApMax2() {
        return apMax2;
    }

    public void setApMax2(HeadsetGifUrl apMax2) {
        this.apMax2 = apMax2;
    }

    public HeadsetGifUrl getApMaxUsbC() {
        return apMaxUsbC;
    }

    public void setApMaxUsbC(HeadsetGifUrl apMaxUsbC) {
        this.apMaxUsbC = apMaxUsbC;
    }

    public HeadsetGifUrl getApPro() {
        return apPro;
    }

    public void setApPro(HeadsetGifUrl apPro) {
        this.apPro = apPro;
    }

    public HeadsetGifUrl getApPro2() {
        return apPro2;
    }

    public void setApPro2(HeadsetGifUrl apPro2) {
        this.apPro2 = apPro2;
    }

    public HeadsetGifUrl getPbPro() {
        return pbPro;
    }

    public void setPbPro(HeadsetGifUrl pbPro) {
        this.pbPro = pbPro;
    }

    public HeadsetGifUrl getPbPro2() {
        return pbPro2;
    }

    public void setPbPro2(HeadsetGifUrl pbPro2) {
        this.pbPro2 = pbPro2;
    }

    public HeadsetGifUrl getPbPro3() {
        return pbPro3;
    }

    public void setPbPro3(HeadsetGifUrl pbPro3) {
        this.pbPro3 = pbPro3;
    }
}
