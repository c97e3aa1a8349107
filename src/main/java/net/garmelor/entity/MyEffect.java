/*
 * A saved EQ whose name and band list are fixed at construction. Its id, bass, reverb and share
 * code are set afterwards.
 */
package net.garmelor.entity;

import java.util.List;

/** An EQ the user saved or imported: its band levels, bass and reverb, and its share code once shared. */
public class MyEffect {
    /**
     * Stays 0 until setId is called, since the constructor leaves it unset.
     */
    private int id;
    private String name;
    /**
     * The list passed in is stored itself, not copied, and nothing checks its length.
     */
    private List<Short> eqLevels;
    private short bassStrength;
    private short reverbPreset;
    /**
     * Stays null until setShareCode is called.
     */
    private String shareCode;

    public MyEffect(String name, List<Short> eqLevels) {
        this.name = name;
        this.eqLevels = eqLevels;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<Short> getEqLevels() {
        return eqLevels;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
