package net.garmelor.entity;

import java.io.Serializable;

/** A picture, GIF or video the user chose for a custom popup: its file and its MIME type. */
public class CustomPopupImageInfo implements Serializable {
    private String path = "";
    private String mimeType;

    public CustomPopupImageInfo() {
    }

    public CustomPopupImageInfo(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isGif() {
        return mimeType != null && mimeType.endsWith("gif");
    }
}
