package net.garmelor.entity;

/** A plain choice with a number behind it (e.g. a popup delay in seconds). */
public class ChooseItem implements BaseChooseItem {
    private final int id;
    private final String displayName;

    public ChooseItem(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Object getValue() {
        return id;
    }
}
