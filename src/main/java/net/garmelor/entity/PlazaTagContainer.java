package net.garmelor.entity;

import java.util.List;

/** The tags of the popup plaza. */
public class PlazaTagContainer {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
