/*
 * Builds one row per equaliser preset, except CUSTOM, into a vertical list, and tags each row with
 * its preset so that the selection can be matched on the tag. When the view is created, it reads
 * the host activity's EQ config to mark the current preset. A click is passed to the host
 * AudioEQActivity, which applies the preset only while the equaliser is enabled and otherwise
 * shows a tip.
 */
package net.garmelor.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import net.garmelor.R;
import net.garmelor.activity.AudioEQActivity;
import net.garmelor.entity.EQConfig;
import net.garmelor.entity.EQDynamicPresetEnum;

/** The official effects tab: the equaliser presets; choosing one applies it through the equaliser tab. */
public class AudioOfficialEffectFragment extends Fragment {
    private LinearLayout llPresets;
    /**
     * The preset last passed to setCurrentPreset; it is null when the host has no config or the
     * config has no preset.
     */
    private EQDynamicPresetEnum currentPreset;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_official_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llPresets = view.findViewById(R.id.llPresets);
        for (EQDynamicPresetEnum preset : EQDynamicPresetEnum.values()) {
            // CUSTOM gets no row, so it cannot be picked here, and when it is the current preset
            // no row is marked.
            if (preset == EQDynamicPresetEnum.CUSTOM) {
                continue;
            }
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_eq_preset, llPresets, false);
            item.setText(preset.getDisplayName());
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(preset.getIconRes(), 0, 0, 0);
            // setCurrentPreset compares this tag against the current preset; for enum constants an
            // identity comparison is exact.
            item.setTag(preset);
            item.setOnClickListener(v -> onPresetClick(preset));
            llPresets.addView(item);
        }
        // Only an AudioEQActivity host supplies the config; under any other host every row starts
        // unselected.
        if (getActivity() instanceof AudioEQActivity) {
            EQConfig eqConfig = ((AudioEQActivity) getActivity()).getEqConfig();
            setCurrentPreset(eqConfig == null ? null : eqConfig.getEqDynamicPresetEnum());
        }
    }

    private void onPresetClick(EQDynamicPresetEnum preset) {
        if (!(getActivity() instanceof AudioEQActivity)) {
            return;
        }
        AudioEQActivity activity = (AudioEQActivity) getActivity();
        // While the equaliser is off the preset is not applied; the user only sees the tip.
        if (!activity.isEqEnabled()) {
            activity.showEqTip();
            return;
        }
        activity.applyOfficialPreset(preset);
    }

    public void setCurrentPreset(EQDynamicPresetEnum preset) {
        currentPreset = preset;
        // If this is called before onViewCreated, the preset is only stored, because the rows do
        // not exist yet.
        if (llPresets == null) {
            return;
        }
        for (int i = 0; i < llPresets.getChildCount(); i++) {
            TextView item = (TextView) llPresets.getChildAt(i);
            // Each child is assumed to be a TextView tagged with a preset, as onViewCreated builds
            // them; a null preset leaves every row unselected.
            boolean selected = item.getTag() == currentPreset;
            item.setSelected(selected);
            item.setTextColor(ContextCompat.getColor(item.getContext(), selected ? R.color.color_tab_selected : R.color.color_tab_unselected));
        }
    }
}
