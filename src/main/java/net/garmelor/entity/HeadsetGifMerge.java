package net.garmelor.entity;

import java.io.Serializable;

/** The animated pictures of each headset family, as the server lists them. */
public class HeadsetGifMerge implements Serializable {
    private HeadsetGifUrl ap1;
    private HeadsetGifUrl ap3;
    private HeadsetGifUrl ap4;
    private HeadsetGifUrl apPro;
    private HeadsetGifUrl apPro2;
    private HeadsetGifUrl apMax;
    private HeadsetGifUrl apMax2;
    private HeadsetGifUrl apMaxUsbC;
    private HeadsetGifUrl pbPro;
    private HeadsetGifUrl pbPro2;
    private HeadsetGifUrl pbPro3;

    public HeadsetGifUrl getAp1() { return ap1; }

    public HeadsetGifUrl getAp3() { return ap3; }

    public HeadsetGifUrl getAp4() { return ap4; }

    public HeadsetGifUrl getApPro() { return apPro; }

    public HeadsetGifUrl getApPro2() { return apPro2; }

    public HeadsetGifUrl getApMax() { return apMax; }

    public HeadsetGifUrl getApMax2() { return apMax2; }

    public HeadsetGifUrl getApMaxUsbC() { return apMaxUsbC; }

    public HeadsetGifUrl getPbPro() { return pbPro; }

    public HeadsetGifUrl getPbPro2() { return pbPro2; }

    public HeadsetGifUrl getPbPro3() { return pbPro3; }
}
