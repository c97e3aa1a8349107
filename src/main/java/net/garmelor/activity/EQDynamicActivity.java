/*
 * Turns the system equaliser on or off and picks one of its built-in presets. Preset rows are
 * built from the EqualizerEnum values that the shared Equalizer can supply. Each change is stored
 * in SystemConfig and sent to BackgroundService's effect manager, and refresh then marks the
 * switch and the chosen preset's row.
 */
package net.garmelor.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.entity.EQConfig;
import net.garmelor.entity.EqualizerEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.service.BackgroundService;
import net.garmelor.util.SystemUtil;

/** The equaliser before Android 9: on/off and the system equaliser's own presets. */
public class EQDynamicActivity extends BaseThemeActivity {
    private SystemConfig systemConfig;
    private EQConfig eqConfig;
    private ImageView ivEqSwitch;
    private LinearLayout llPresets;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq_dynamic);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.equalizer);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> finish());
        systemConfig = SystemUtil.getCacheConfig();
        eqConfig = systemConfig.getEqConfig();
        ivEqSwitch = findViewById(R.id.ivEqSwitch);
        ivEqSwitch.setOnClickListener(v -> {
            eqConfig.setEnableEQ(!eqConfig.getEnableEQ());
            apply();
        });
        llPresets = findViewById(R.id.llPresets);
        Equalizer equalizer = AppContext.getInstance().equalizer();
        for (EqualizerEnum preset : EqualizerEnum.values()) {
            // CUSTOM gets no row, and neither does a preset whose code is not below the system's
            // preset count; with no Equalizer the list stays empty. Example: with 5 system
            // presets, only codes 0 to 4 get rows.
            if (preset == EqualizerEnum.CUSTOM || equalizer == null || preset.getCode() >= equalizer.getNumberOfPresets()) {
                continue;
            }
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_eq_preset, llPresets, false);
            item.setText(equalizer.getPresetName(preset.getCode()));
            // The enum is kept as the row's tag, so refresh can find the chosen row by comparing
            // the tag with the stored preset.
            item.setTag(preset);
            item.setOnClickListener(v -> {
                eqConfig.setEqualizer(preset);
                // Picking a preset also turns the equaliser on.
                eqConfig.setEnableEQ(true);
                apply();
            });
            llPresets.addView(item);
        }
        refresh();
    }

    private void apply() {
        // The whole SystemConfig, which eqConfig was read from, is saved first. The effect is then
        // either applied from the config or switched off.
        SystemUtil.cacheConfig(systemConfig);
        if (eqConfig.getEnableEQ()) {
            BackgroundService.getEqEffectManager().applyFromConfig(eqConfig);
        } else {
            BackgroundService.getEqEffectManager().setEnabled(false);
        }
        refresh();
    }

    private void refresh() {
        ivEqSwitch.setSelected(eqConfig.getEnableEQ());
        for (int i = 0; i < llPresets.getChildCount(); i++) {
            View item = llPresets.getChildAt(i);
            item.setSelected(item.getTag() == eqConfig.getEqualizer());
        }
    }
}
