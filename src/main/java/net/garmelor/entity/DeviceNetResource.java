package net.garmelor.entity;

import java.io.Serializable;

/** A headset model offered by the server, with its preview picture. */
public class DeviceNetResource implements Serializable {
    private String name;
    private String previewImage;

    public String getName() {
        return name;
    }

    public String getPreviewImage() {
        return previewImage;
    }
}
