package net.garmelor.entity;

/** The popup's animated pictures of the headset and its case; encrypted ones end in ".scc". */
public interface IAnimationInfo {
    String getHeadsetGif();

    String getCaseGif();

    String getRealHeadsetGif();

    boolean headsetEncrypt();

    boolean caseEncrypt();
}
