/*
 * Mutable settings holder whose defaults give a usable EQ before anything is saved: off, the flat
 * preset, ten bands at 1500, an empty name and the custom system preset. Callers read and replace
 * each value through plain getters and setters. Nothing here checks ranges or the list's length.
 */
package net.garmelor.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The equaliser settings, kept in SystemConfig: on/off, the chosen preset, the ten band levels (0..3000 for
 * -15..+15 dB), the name shown for them, bass strength (0..1000), reverb preset, and the older system preset.
 */
public class EQConfig {
    private boolean enableEQ;
    private EQDynamicPresetEnum eqDynamicPresetEnum = EQDynamicPresetEnum.FLAT;
    /**
     * Ten bands start at 1500, the middle of 0..3000, which maps to 0 dB. The getter returns this
     * same list, so changes made through it change the config.
     */
    private List<Short> customEqLevel = new ArrayList<>(Collections.nCopies(10, (short) 1500));
    private String eqName = "";
    private short bassStrength;
    private short reverbPreset;
    private EqualizerEnum equalizer = EqualizerEnum.CUSTOM;

    public boolean getEnableEQ() {
        return enableEQ;
    }

    public void setEnableEQ(boolean enableEQ) {
        this.enableEQ = enableEQ;
    }

    public EQDynamicPresetEnum getEqDynamicPresetEnum() {
        return eqDynamicPresetEnum;
    }

    public void setEqDynamicPresetEnum(EQDynamicPresetEnum eqDynamicPresetEnum) {
        this.eqDynamicPresetEnum = eqDynamicPresetEnum;
    }

    public List<Short> getCustomEqLevel() {
        return customEqLevel;
    }

    /**
     * Stores the caller's list itself, not a copy. A null list or one of another size is accepted
     * as is.
     */
    public void setCustomEqLevel(List<Short> customEqLevel) {
        this.customEqLevel = customEqLevel;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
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

    public EqualizerEnum getEqualizer() {
        return equalizer;
    }

    public void setEqualizer(EqualizerEnum equalizer) {
        this.equalizer = equalizer;
    }
}
