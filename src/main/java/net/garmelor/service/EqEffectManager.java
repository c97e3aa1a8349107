/*
 * Applies a saved EQ configuration to the device's audio effects and lazily creates the bass boost
 * and preset reverb effects it needs. On Android P and later, equalizer levels go through an
 * EQHelper and an EqualizerLoader. On older versions, the shared Equalizer from AppContext is
 * driven directly, either by band level or by preset. Bass boost and reverb are created on first
 * use, and if construction throws they are marked unavailable so creation is never retried. Every
 * public method is synchronized, and the private helpers are reached only from those methods, so
 * the lazy fields change only under the instance lock.
 */
package net.garmelor.service;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Build;

import java.util.List;

import net.garmelor.app.AppContext;
import net.garmelor.entity.EQConfig;
import net.garmelor.entity.EqualizerEnum;
import net.garmelor.util.EQHelper;
import net.garmelor.util.EqualizerLoader;

public class EqEffectManager {

    private EQHelper eqHelper;
    private Equalizer legacyEqualizer;
    private BassBoost bassBoost;
    private PresetReverb presetReverb;
    /**
     * Once set, ensureBassBoostInitialized stops constructing a BassBoost, so getBassBoost returns
     * null and isBassBoostAvailable returns false for the rest of this object's life.
     */
    private boolean bassBoostUnavailable = false;
    private boolean presetReverbUnavailable = false;

    public synchronized void applyFromConfig(EQConfig eqConfig) {
        if (eqConfig == null) {
            return;
        }
        // Initializing before the enable check means the setEnabled(false) call below can reach an
        // equalizer created just now.
        ensureInitialized();
        if (!eqConfig.getEnableEQ()) {
            setEnabled(false);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (eqHelper == null) {
                return;
            }

            List<Short> custom = eqConfig.getCustomEqLevel();
            // Custom levels are applied only when at least ten band values exist. With fewer
            // values, or with null, the P path returns without enabling anything and leaves the
            // effects in their previous state.
            if (custom != null && custom.size() >= 10) {
                EqualizerLoader loader = new EqualizerLoader(null, custom, eqHelper);
                loader.loadSettingsOptimized();
                eqHelper.setEnabled(true);
                enableBassReverb(true);
                setBassStrength(eqConfig.getBassStrength());
                setReverbPreset(eqConfig.getReverbPreset());
            }
            return;
        }

        if (legacyEqualizer == null) {
            return;
        }
        legacyEqualizer.setEnabled(true);
        enableBassReverb(true);
        List<Short> custom = eqConfig.getCustomEqLevel();
        if (eqConfig.getEqualizer() == EqualizerEnum.CUSTOM) {
            if (custom != null) {
                // Each list entry is written to the band at the same position, so entry 0 sets
                // band 0 and entry 3 sets band 3.
                for (short i = 0; i < custom.size(); i++) {
                    legacyEqualizer.setBandLevel(i, custom.get(i));
                }
            }
        } else if (eqConfig.getEqualizer() != null) {
            // For any non-custom choice, the enum's code is passed as the equalizer preset number.
            legacyEqualizer.usePreset(eqConfig.getEqualizer().getCode());
        }
    }

    public synchronized void ensureInitialized() {
        if (eqHelper == null) {
            eqHelper = new EQHelper();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && legacyEqualizer == null) {
            legacyEqualizer = AppContext.getInstance().equalizer();
        }
    }

    public synchronized BassBoost getBassBoost() {
        ensureBassBoostInitialized();
        return bassBoost;
    }

    public synchronized EQHelper getEqHelper() {
        ensureInitialized();
        return eqHelper;
    }

    public synchronized PresetReverb getPresetReverb() {
        ensurePresetReverbInitialized();
        return presetReverb;
    }

    public synchronized boolean isBassBoostAvailable() {
        ensureBassBoostInitialized();
        return bassBoost != null;
    }

    public synchronized boolean isPresetReverbAvailable() {
        ensurePresetReverbInitialized();
        return presetReverb != null;
    }

    public synchronized void setBassStrength(short strength) {
        ensureBassBoostInitialized();
        if (bassBoost == null) {
            return;
        }
        try {
            bassBoost.setStrength(strength);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike applyFromConfig, this never calls ensureInitialized, so before that has run only bass
     * boost and reverb are affected.
     */
    public synchronized void setEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (eqHelper != null) {
                eqHelper.setEnabled(enabled);
            }
        } else if (legacyEqualizer != null) {
            legacyEqualizer.setEnabled(enabled);
        }
        enableBassReverb(enabled);
    }

    public synchronized void setReverbPreset(short preset) {
        ensurePresetReverbInitialized();
        if (presetReverb == null) {
            return;
        }
        try {
            presetReverb.setPreset(preset);
        } catch (Exception ignored) {
        }
    }

    /**
     * Effects are created only when enabling. Disabling touches only effects that already exist,
     * so turning EQ off never constructs new audio effects.
     */
    private void enableBassReverb(boolean enabled) {
        if (enabled) {
            ensureBassBoostInitialized();
            ensurePresetReverbInitialized();
        }
        if (bassBoost != null) {
            try {
                bassBoost.setEnabled(enabled);
            } catch (Exception ignored) {
            }
        }
        if (presetReverb != null) {
            try {
                presetReverb.setEnabled(enabled);
            } catch (Exception ignored) {
            }
        }
    }

    private void ensureBassBoostInitialized() {
        if (bassBoost == null && !bassBoostUnavailable) {
            try {
                // Priority 0 on audio session 0, which in the Android audiofx API means the global
                // output mix rather than one player's session.
                bassBoost = new BassBoost(0, 0);
            } catch (Exception ignored) {
                // The failure is remembered, so later calls skip the constructor instead of
                // throwing and catching again each time.
                bassBoostUnavailable = true;
                bassBoost = null;
            }
        }
    }

    private void ensurePresetReverbInitialized() {
        if (presetReverb == null && !presetReverbUnavailable) {
            try {
                presetReverb = new PresetReverb(0, 0);
            } catch (Exception ignored) {
                presetReverbUnavailable = true;
                presetReverb = null;
            }
        }
    }
}
