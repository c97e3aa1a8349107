package net.garmelor.entity.net;

import java.io.Serializable;

/** A popup style uploaded to the app's server, as its lists return it. */
public class ResourceInfo implements Serializable {
    private int id;
    private String name;
    private String shareCode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShareCode() {
        return shareCode;
    }
}
