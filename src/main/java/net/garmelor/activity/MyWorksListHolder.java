package net.garmelor.activity;

// List callback holder bound to a {@link MyWorksListActivity}.
public final class MyWorksListHolder implements da.m_2, da.l_2 {
    /**
     * Set once in the constructor and never reassigned; the holder keeps this activity reachable.
     */
    public final MyWorksListActivity activity;

    public MyWorksListHolder(MyWorksListActivity activity) {
        this.activity = activity;
    }
}
