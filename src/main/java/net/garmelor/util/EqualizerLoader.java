package net.garmelor.util;

import java.util.List;

import net.garmelor.widget.VerticalSeekBar;

/**
 * Puts band levels (0..3000 for -15..+15 dB) on the equaliser and, where there are sliders, on the sliders.
 */
public class EqualizerLoader {
    private List<VerticalSeekBar> seekBars;
    private List<Short> levels;
    private final EQHelper eqHelper;

    public EqualizerLoader(List<VerticalSeekBar> seekBars, List<Short> levels, EQHelper eqHelper) {
        this.seekBars = seekBars;
        this.levels = levels;
        this.eqHelper = eqHelper;
    }

    /** Applies the loader's levels to the equaliser. */
    public void loadSettingsOptimized() {
        if (levels == null) {
            return;
        }
        for (int i = 0; i < levels.size() && i < eqHelper.getNumberOfBands(); i++) {
            applyValues(this, i, levels.get(i));
        }
    }

    /** Shows the levels on the sliders and applies them to the equaliser. */
    public void reFresh(List<VerticalSeekBar> seekBars, List<Short> levels) {
        this.seekBars = seekBars;
        this.levels = levels;
        for (int i = 0; i < levels.size() && i < seekBars.size(); i++) {
            runLoadTask(this, i, levels.get(i));
        }
        loadSettingsOptimized();
    }

    static void runLoadTask(EqualizerLoader loader, int band, int level) {
        loader.seekBars.get(band).setProgress(level);
    }

    static void applyValues(EqualizerLoader loader, int band, int level) {
        loader.eqHelper.setBandGain(band, level / 100f - 15f);
    }
}
