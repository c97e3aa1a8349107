package net.garmelor.entity;

import java.io.Serializable;

/** A picture, GIF or video that a custom popup style shows, with its MIME type. */
public class CustomPopupImageInfo implements Serializable {
    private String path;
    private String mimeType;

    public CustomPopupImageInfo(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isGif() {
        return mimeType != null && mimeType.endsWith("gif");
    }
}
