package net.garmelor.entity;

import net.garmelor.R;
import net.garmelor.app.AppContext;

/**
 * The equaliser presets of the official effects tab: the gain of each of the ten bands (31 Hz to 16 kHz) in
 * hundredths of a dB. CUSTOM stands for the user's own bands.
 */
public enum EQDynamicPresetEnum {
    CUSTOM(R.string.eq_preset_custom, null),
    FLAT(R.string.eq_preset_flat, new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}),
    BASS(R.string.eq_preset_bass, new Integer[]{600, 500, 400, 200, 0, 0, 0, 0, 0, 0}),
    POP(R.string.eq_preset_pop, new Integer[]{-100, 0, 200, 400, 500, 400, 200, 0, -100, -100}),
    ROCK(R.string.eq_preset_rock, new Integer[]{500, 400, 300, 100, -100, -100, 100, 300, 400, 500}),
    JAZZ(R.string.eq_preset_jazz, new Integer[]{400, 300, 100, 200, -200, -200, 0, 200, 300, 400}),
    CLASSICAL(R.string.eq_preset_classical, new Integer[]{500, 400, 300, 200, -200, -200, 0, 200, 300, 400}),
    VOCAL(R.string.eq_preset_vocal, new Integer[]{-200, -100, 0, 200, 400, 400, 300, 100, 0, -100}),
    ELECTRONIC(R.string.eq_preset_electronic, new Integer[]{500, 400, 100, 0, -200, 200, 100, 100, 400, 500});

    private final int nameRes;
    private final Integer[] presetGains;

    EQDynamicPresetEnum(int nameRes, Integer[] presetGains) {
        this.nameRes = nameRes;
        this.presetGains = presetGains;
    }

    public String getDisplayName() {
        return AppContext.getString(nameRes);
    }

    public int getIconRes() {
        return R.drawable.ic_eq_switch;
    }

    public Integer[] getPresetGains() {
        return presetGains;
    }
}
