/*
 * Checks that EqEffectManager.applyFromConfig sets ten saved band levels as pre-EQ gains on the
 * DynamicsProcessing effect it holds, and that a second call with the EQ switch off disables that
 * same effect.
 */
package net.garmelor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.DynamicsProcessing;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.FreshState;
import net.garmelor.entity.EQConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A saved EQ is put on the global mix the way BackgroundService does when it starts. */
@RunWith(RobolectricTestRunner.class)
public class EqEffectManagerTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();

    /** The effect on the global mix (the audiofx shadow keeps its parameters). */
    private static DynamicsProcessing dynamicsProcessing(EqEffectManager manager) {
        // Reads the helper's private field by reflection, so the test breaks if that field is
        // renamed.
        return ReflectionHelpers.getField(manager.getEqHelper(), "dynamicsProcessing");
    }

    @Test
    public void savedBandLevelsAreAppliedAndTheSwitchTurnsThemOff() {
        EQConfig eqConfig = new EQConfig();
        eqConfig.setEnableEQ(true);
        List<Short> levels = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Band 9 gets 2700, and the assertion below expects 12 dB for it, so the manager must
            // map 100 units to 1 dB and shift by -15 dB.
            levels.add((short) (i * 300)); // -15 dB rising by 3 dB a band
        }
        eqConfig.setCustomEqLevel(levels);

        EqEffectManager manager = new EqEffectManager();
        manager.applyFromConfig(eqConfig);

        DynamicsProcessing processing = dynamicsProcessing(manager);
        for (int i = 0; i < 10; i++) {
            // Only channel 0 is checked.
            assertEquals(-15f + 3f * i, processing.getPreEqBandByChannelIndex(0, i).getGain(), 0.001f);
        }
        assertTrue(processing.getEnabled());

        eqConfig.setEnableEQ(false);
        manager.applyFromConfig(eqConfig);
        // The same DynamicsProcessing object read earlier is checked, so the off switch must act
        // on the existing effect, not replace it.
        assertFalse(processing.getEnabled());
    }
}
