package net.garmelor.util;

import android.media.audiofx.DynamicsProcessing;
import android.os.Build;

/**
 * The ten-band equaliser of Android 9 and later: the pre-EQ stage of a DynamicsProcessing effect on the global mix
 * (session 0). Before Android 9 it does nothing and the system Equalizer is used instead (EqEffectManager).
 */
public class EQHelper {
    private static final float[] BAND_FREQUENCIES = {31f, 62f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f};

    private DynamicsProcessing dynamicsProcessing;

    public EQHelper() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                    DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                    true, BAND_FREQUENCIES.length, false, 0, false, 0, false).build();
            dynamicsProcessing = new DynamicsProcessing(0, 0, config);
            for (int i = 0; i < BAND_FREQUENCIES.length; i++) {
                setBandGain(i, 0f);
            }
        } catch (RuntimeException e) {
            LogUtil.e("EQHelper: no dynamics processing: " + e.getMessage());
            dynamicsProcessing = null;
        }
    }

    public int getNumberOfBands() {
        return BAND_FREQUENCIES.length;
    }

    /** Sets one band's gain in dB (-15..+15). */
    public void setBandGain(int band, float gainDb) {
        if (dynamicsProcessing != null && band >= 0 && band < BAND_FREQUENCIES.length) {
            dynamicsProcessing.setPreEqBandAllChannelsTo(band, new DynamicsProcessing.EqBand(true, BAND_FREQUENCIES[band], gainDb));
        }
    }

    public void setEnabled(boolean enabled) {
        if (dynamicsProcessing != null) {
            dynamicsProcessing.setEnabled(enabled);
        }
    }
}
