package net.garmelor.entity;

/** A plain choice: its stored id and the text it shows. */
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
