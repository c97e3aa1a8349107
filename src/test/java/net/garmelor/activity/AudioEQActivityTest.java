package net.garmelor.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.audiofx.DynamicsProcessing;
import android.view.View;
import android.widget.LinearLayout;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.entity.EQDynamicPresetEnum;
import net.garmelor.service.BackgroundService;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The equaliser screen, on the audio effects of the global mix (Robolectric's audiofx shadows). */
@RunWith(RobolectricTestRunner.class)
public class AudioEQActivityTest {
    private AudioEQActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        activity = Robolectric.buildActivity(AudioEQActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choosingAPresetAppliesItsBandLevels() {
        activity.findViewById(R.id.ivEqSwitch).performClick();
        LinearLayout presets = activity.findViewById(R.id.llPresets);
        for (int i = 0; i < presets.getChildCount(); i++) {
            View item = presets.getChildAt(i);
            if (item.getTag() == EQDynamicPresetEnum.ROCK) {
                item.performClick();
            }
        }
        ShadowLooper.idleMainLooper();

        DynamicsProcessing processing = ReflectionHelpers.getField(
                BackgroundService.getEqEffectManager().getEqHelper(), "dynamicsProcessing");
        Integer[] gains = EQDynamicPresetEnum.ROCK.getPresetGains();
        for (int i = 0; i < gains.length; i++) {
            assertEquals(gains[i] / 100f, processing.getPreEqBandByChannelIndex(0, i).getGain(), 0.001f);
        }
        assertEquals(EQDynamicPresetEnum.ROCK, SystemUtil.getCacheConfig().getEqConfig().getEqDynamicPresetEnum());
    }
}
