/*
 * Presents a graphic equalizer whose band sliders map progress 0..3000 to gains of -15..+15 dB,
 * plus bass-boost and reverb controllers, and lets the user save and reload named custom effects.
 * onViewCreated takes the effect manager from the background service, reads the configuration,
 * builds the sliders, sets which controls are enabled, reads the bass and reverb state and only
 * then attaches listeners. Each edit writes into eqConfig, persists the shared systemConfig
 * through SystemUtil.cacheConfig, pushes the value to the effect manager or helper, and notifies
 * the optional OnInfoChangedListener. Saved effects are kept as a JSON list in user preferences.
 */
package net.garmelor.activity.fragment;

import android.annotation.SuppressLint;
import android.media.audiofx.BassBoost;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.garmelor.activity.AudioEQActivity;
import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.InputTextDialog;
import net.garmelor.entity.EQConfig;
import net.garmelor.entity.EQDynamicPresetEnum;
import net.garmelor.entity.MyEffect;
import net.garmelor.entity.SystemConfig;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.service.BackgroundService;
import net.garmelor.service.EqEffectManager;
import net.garmelor.util.EQHelper;
import net.garmelor.util.EqualizerLoader;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.widget.AudioEffectsBottomPopup;
import net.garmelor.widget.BassBoostController;
import net.garmelor.widget.VerticalSeekBar;

import np.NPFog;

/**
 * 音频均衡器设置 Fragment
 * 负责裸机音控与图形均衡器的计算保存，并抛出特定时机的回调事件。
 */
public class AudioEqualizerSettingsFragment extends Fragment {

    /**
     * Parallel to eqLevelTextIds: entry i is the slider for band i, so the band count must not
     * exceed these ten entries.
     */
    private final int[] seekBarIds = new int[]{
            2131363151, 2131363153, 2131363154, 2131363155, 2131363156,
            2131363157, 2131363158, 2131363159, 2131363160, 2131363152
    };
    /**
     * Entry i is the gain label for the same band as seekBarIds[i].
     */
    private final int[] eqLevelTextIds = new int[]{
            2131362053, 2131362055, 2131362056, 2131362057,
            2131362058, 2131362059, 2131362060, 2131362061,
            2131362062, 2131362054
    };
    /**
     * Filled in band order by bindSeekBars; the list index equals the band index stored in each
     * slider's tag.
     */
    private final List<VerticalSeekBar> verticalSeekBars = new ArrayList<>();
    /**
     * Same order and length as verticalSeekBars, so one index addresses both a slider and its
     * label.
     */
    private final List<TextView> eqValueLabels = new ArrayList<>();

    private BassBoost bassBoost;
    private PresetReverb presetReverb;
    private SystemConfig systemConfig;

    // 由 BackgroundService 提供
    private EqEffectManager eqManager;

    private EQConfig eqConfig;
    private EQHelper eqHelper;
    private EqualizerLoader loader;
    @Nullable
    private OnInfoChangedListener listener;

    private BassBoostController bassController;
    private BassBoostController reverbController;

    private LinearLayout rlEqualizer;
    private FrameLayout flSave;

    /**
     * Mirrors eqConfig's enable flag and decides the enabled state and which dialog a blocked
     * touch shows.
     */
    private boolean currentEnable; // 缓存启用状态以供事件判断
    /**
     * Built on first use in showConflictDialog and reused afterwards.
     */
    private HintDialog hintDialog;

    /**
     * Stays true until setupBassBoostPreset asks the effect manager; it gates the bass
     * controller's enabled state and its blocked-touch message.
     */
    private boolean bassAvailable = true;
    private boolean reverbAvailable = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(NPFog.d(2122510028), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1. 初始化均衡器组件
        eqManager = BackgroundService.getEqEffectManager();
        // The loader and the band math below both depend on this helper's band count.
        eqHelper = eqManager.getEqHelper();
        loader = new EqualizerLoader(verticalSeekBars, null, eqHelper);

        bassController = view.findViewById(NPFog.d(2122706628));
        reverbController = view.findViewById(NPFog.d(2122706426));
        rlEqualizer = view.findViewById(NPFog.d(2122706386));
        flSave = view.findViewById(NPFog.d(2122706816));

        bassController.setLabel(getString(NPFog.d(2124279511)));
        reverbController.setLabel(getString(NPFog.d(2124279171)));

        // 2. 读取数据
        bindConfig();
        // 3. 绑定并渲染 UI
        bindSeekBars(view);
        // Enables or disables the controls before the bass and reverb state is read, and before
        // any listener exists.
        setupEqualizerView();
        // If this throws, it shows the conflict dialog and returns early, so the bass and reverb
        // listeners are never attached.
        setupBassBoostPreset();
        // 4. 初始化点击及滑动监听事件
        initListeners();
    }

    /**
     * 读取配置数据
     */
    private void bindConfig() {
        // When hosted by AudioEQActivity, the activity's own config objects are used, so edits
        // here change the same instances the activity reads. Otherwise the cached config is
        // loaded.
        if (getActivity() instanceof AudioEQActivity) {
            AudioEQActivity activity = (AudioEQActivity) getActivity();
            systemConfig = activity.getSystemConfig();
            eqConfig = activity.getEqConfig();
        } else {
            systemConfig = SystemUtil.getCacheConfig();
            eqConfig = systemConfig.getEqConfig();
        }
        // Taken once here; later changes arrive only through setEqEnabledFromActivity.
        currentEnable = eqConfig.getEnableEQ();
    }

    private void bindSeekBars(View view) {
        verticalSeekBars.clear();
        eqValueLabels.clear();
        int bandCount = eqHelper.getNumberOfBands();
        // Stored levels are padded or cut to the device band count and written back at once, so
        // later index writes in stopChange stay in range.
        List<Short> currentLevels = normalizeLevels(eqConfig.getCustomEqLevel(), bandCount);
        eqConfig.setCustomEqLevel(currentLevels);
        SystemUtil.cacheConfig(systemConfig);

        // Throws ArrayIndexOutOfBoundsException if the helper reports more than ten bands, the
        // length of the id arrays.
        for (int i = 0; i < bandCount; i++) {
            VerticalSeekBar seekBar = view.findViewById(seekBarIds[i]);
            TextView tvValue = view.findViewById(eqLevelTextIds[i]);
            // The tag carries the band index that the slider callbacks read back.
            seekBar.setTag(i);
            // Progress 0..3000 covers -15..+15 dB in steps of 0.01 dB; 1500 is flat.
            seekBar.setMax(3000);
            seekBar.setProgress(currentLevels.get(i));
            verticalSeekBars.add(seekBar);
            eqValueLabels.add(tvValue);
        }
        updateEqValueLabels(currentLevels);
        loader.reFresh(verticalSeekBars, currentLevels);
    }

    /**
     * 初始化各项监听器
     */
    private void initListeners() {
        rlEqualizer.setOnClickListener(this::onEffectsButtonClick);
        flSave.setOnClickListener(this::onSaveClick);

        // SeekBar 监听
        for (VerticalSeekBar sb : verticalSeekBars) {
            // The callbacks split the work: onProgress only redraws a label while dragging, and
            // stopChange commits the value once.
            sb.setStartAndStopListener(new VerticalSeekBar.StartAndStopListener() {
                @Override
                public void onProgress(VerticalSeekBar verticalSeekBar, int position) {
                    int index = (Integer) verticalSeekBar.getTag();
                    if (index >= 0 && index < eqValueLabels.size()) {
                        // For example, position 2250 gives 22.5 - 15 = 7.5 dB.
                        float gainDb = (position / 100f) + (-15.0f);
                        eqValueLabels.get(index).setText(formatGainText(gainDb));
                    }
                }

                @Override
                public void onProgressUnEnable() {
                    // setupEqualizerView disables sliders when the EQ is off or the account is
                    // inactive, so with the EQ on the remaining cause is the account, which gets
                    // the VIP dialog.
                    if (!currentEnable) {
                        if (getActivity() instanceof AudioEQActivity) {
                            ((AudioEQActivity) getActivity()).showEqTip();
                        }
                    } else {
                        if (getActivity() instanceof AudioEQActivity) {
                            ((AudioEQActivity) getActivity()).showVipDialog();
                        }
                    }
                }

                @Override
                public void startChange(VerticalSeekBar verticalSeekBar) {
                }

                @Override
                public void stopChange(VerticalSeekBar verticalSeekBar, int position) {
                    int index = (Integer) verticalSeekBar.getTag();
                    // Guards against a tag outside the current band count before the list write
                    // below.
                    if (index < 0 || index >= eqHelper.getNumberOfBands()) {
                        return;
                    }

                    // Starts from the stored levels, not from the other sliders, so only the
                    // released band changes.
                    List<Short> updatedLevels = normalizeLevels(eqConfig.getCustomEqLevel(), eqHelper.getNumberOfBands());
                    updatedLevels.set(index, (short) position);
                    eqConfig.setCustomEqLevel(updatedLevels);
                    // Any manual band edit turns the preset into CUSTOM and replaces the display
                    // name.
                    eqConfig.setEqDynamicPresetEnum(EQDynamicPresetEnum.CUSTOM);
                    // 标记此时切换为自定义状态
                    eqConfig.setEqName(EQDynamicPresetEnum.CUSTOM.getDisplayName());
                    // Same mapping as onProgress: position 500 applies 5 - 15 = -10 dB to that
                    // band.
                    eqHelper.setBandGain(index, (position / 100.0f) + (-15.0f));
                    updateEqValueLabels(updatedLevels);

                    SystemUtil.cacheConfig(systemConfig);
                    // 通知监听者已切换为自定义
                    if (listener != null) {
                        listener.onPresetChanged(EQDynamicPresetEnum.CUSTOM);
                    }
                    // The host activity is told as well as the listener, so both react to the
                    // switch to CUSTOM.
                    if (getActivity() instanceof AudioEQActivity) {
                        ((AudioEQActivity) getActivity()).applyOfficialPreset(EQDynamicPresetEnum.CUSTOM);
                    }
                }
            });
        }
    }

    // --- 供 Activity 调用 ---

    public void applyPresetFromActivity(EQDynamicPresetEnum preset) {
        // Converts the preset's gains to slider progress; it does not set eqName, unlike
        // stopChange and onMyEffectSelected.
        List<Short> levels = presetToLevels(preset);
        loader.reFresh(verticalSeekBars, levels);
        updateEqValueLabels(levels);
        eqConfig.setEqDynamicPresetEnum(preset);
        eqConfig.setCustomEqLevel(levels);
        SystemUtil.cacheConfig(systemConfig);
        if (listener != null) {
            listener.onPresetChanged(preset);
        }
    }

    /**
     * Entry point for the activity's EQ switch: it updates the cached flag, the stored config and
     * the manager, then re-applies the enabled rules.
     */
    public void setEqEnabledFromActivity(boolean enabled) {
        this.currentEnable = enabled;
        eqConfig.setEnableEQ(enabled);
        SystemUtil.cacheConfig(systemConfig);
        eqManager.setEnabled(enabled);
        setupEqualizerView();
        if (listener != null) {
            listener.onEnableStateChanged(enabled);
        }
    }

    // --- 私有业务逻辑 ---

    private void setupEqualizerView() {
        // Reasserts the manager's enabled state each time the view rules are recomputed.
        eqManager.setEnabled(currentEnable);
        // Read from the cached account info, so the state changes only when this method runs
        // again.
        boolean isVip = AccountManager.getInstance().getAccountInfoFromCache().isActive();
        for (VerticalSeekBar sb : verticalSeekBars) {
            // Sliders need both an active account and the EQ switched on.
            sb.setEnabled(isVip && currentEnable);
        }
        // The controllers additionally need the effect to be reported available on this device.
        bassController.setEnabled(isVip && currentEnable && bassAvailable);
        reverbController.setEnabled(isVip && currentEnable && reverbAvailable);
    }

    private void setupBassBoostPreset() {
        // Any exception from the manager, whether from a query or from applying the stored
        // strength or preset, ends in the conflict dialog.
        try {
            bassAvailable = eqManager.isBassBoostAvailable();
            reverbAvailable = eqManager.isPresetReverbAvailable();
            bassController.setLabel(getString(bassAvailable
                    ? 2131886178
                    : NPFog.d(2124279393)));
            reverbController.setLabel(getString(reverbAvailable
                    ? 2131886902
                    : NPFog.d(2124279375)));
            bassBoost = eqManager.getBassBoost();
            presetReverb = eqManager.getPresetReverb();
            eqManager.setBassStrength(eqConfig.getBassStrength());
            eqManager.setReverbPreset(eqConfig.getReverbPreset());
            // Re-applies the enabled state after bass and reverb have been set.
            eqManager.setEnabled(currentEnable);
        } catch (Exception e) {
            showConflictDialog();
            return;
        }

        // Maps strength 0..1000 to controller steps 0..19 with integer division and a floor of 1;
        // for example strength 1000 gives 19000 / 1000 = 19, and strength 0 shows as 1.
        int bassProgress = bassBoost == null ? 1 : Math.max(1, bassBoost.getRoundedStrength() * 19 / 1000);
        // Maps reverb presets 0..6 onto 0..19; preset 3 gives 57 / 6 = 9, and preset 0 shows as 1.
        int reverbProgress = presetReverb == null ? 1 : Math.max(1, presetReverb.getPreset() * 19 / 6);

        bassController.setProgress(bassProgress);
        reverbController.setProgress(reverbProgress);

        bassController.setOnProgressChangedListener(new BassBoostController.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // 进度 0..19 映射到强度 0..1000
                short strength = (short) (int) (progress * 52.63158f);
                eqConfig.setBassStrength(strength);
                eqManager.setBassStrength(strength);
                SystemUtil.cacheConfig(systemConfig);
            }

            @Override
            public void onProgressUnEnable() {
                handleControllerUnavailable(bassAvailable, 2131886292);
            }
        });

        reverbController.setOnProgressChangedListener(new BassBoostController.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Integer division: progress 19 gives 6, progress 10 gives 60 / 19 = 3.
                short preset = (short) (progress * 6 / 19);
                eqConfig.setReverbPreset(preset);
                eqManager.setReverbPreset(preset);
                SystemUtil.cacheConfig(systemConfig);
            }

            @Override
            public void onProgressUnEnable() {
                handleControllerUnavailable(reverbAvailable, 2131886330);
            }
        });
    }

    /**
     * Explains a touch on a disabled controller in priority order: effect unavailable, then EQ
     * off, then account inactive.
     */
    private void handleControllerUnavailable(boolean available, int vipMessageRes) {
        // Unavailability wins over the other reasons, so the message names the missing effect even
        // when the EQ is off.
        if (!available) {
            showToast(getString(vipMessageRes));
            return;
        }

        if (!currentEnable && getActivity() instanceof AudioEQActivity) {
            ((AudioEQActivity) getActivity()).showEqTip();
            return;
        }

        if (getActivity() instanceof AudioEQActivity) {
            ((AudioEQActivity) getActivity()).showVipDialog();
        }
    }

    private void onEffectsButtonClick(View view) {
        showMyEffectsBottomSheet();
    }

    private void onSaveClick(View view) {
        // Saving needs an active account; otherwise only the VIP dialog appears and nothing is
        // stored.
        boolean canSave = AccountManager.getInstance().getAccountInfoFromCache().isActive();
        if (canSave) {
            saveLocalEQ();
        } else {
            if (getActivity() instanceof AudioEQActivity) {
                ((AudioEQActivity) getActivity()).showVipDialog();
            }
        }
    }

    private void saveLocalEQ() {
        InputTextDialog inputTextDialog = new InputTextDialog(requireContext(), getString(NPFog.d(2124279372)));
        inputTextDialog.setHint(getString(NPFog.d(2124279373)));
        inputTextDialog.setOnSubmitClickListener(v -> {
            // The submitted text arrives in the clicked view's tag.
            String effectName = String.valueOf(v.getTag());
            List<MyEffect> effects = loadMyEffects();
            if (TextUtils.isEmpty(effectName)) {
                // An empty name becomes a numbered default based on the current count plus one, so
                // with three saved effects the format argument is 4.
                effectName = getString(NPFog.d(2124279362), effects.size() + 1);
            }
            ArrayList<Short> levels = new ArrayList<>();
            // Levels are read from the sliders' current progress, not from eqConfig.
            for (VerticalSeekBar sb : verticalSeekBars) {
                levels.add((short) sb.getProgress());
            }
            MyEffect myEffect = new MyEffect(effectName, levels);
            myEffect.setBassStrength(eqConfig.getBassStrength());
            myEffect.setReverbPreset(eqConfig.getReverbPreset());
            myEffect.setId(genUniqueMyEffectId(effects));
            // The newest effect is inserted at the front before the whole list is written back.
            effects.add(0, myEffect);
            saveMyEffects(effects);
            inputTextDialog.dismiss();
        });
        inputTextDialog.showPopupWindow();
    }

    private void showMyEffectsBottomSheet() {
        AudioEffectsBottomPopup bottomSheet = new AudioEffectsBottomPopup(requireContext());
        bottomSheet.setData(loadMyEffects());
        bottomSheet.setOnUseClickListener(this::onMyEffectSelected);
        bottomSheet.showPopupWindow();
    }

    private void onMyEffectSelected(MyEffect effect) {
        // Effects saved with a different band count are padded or cut to fit the current sliders.
        List<Short> levels = normalizeLevels(effect.getEqLevels(), eqHelper.getNumberOfBands());
        loader.reFresh(verticalSeekBars, levels);
        updateEqValueLabels(levels);
        eqConfig.setEqDynamicPresetEnum(EQDynamicPresetEnum.CUSTOM);
        eqConfig.setCustomEqLevel(levels);
        eqConfig.setEqName(effect.getName());
        eqConfig.setBassStrength(effect.getBassStrength());
        eqConfig.setReverbPreset(effect.getReverbPreset());
        // Unlike applyPresetFromActivity, this also restores bass and reverb in the manager and on
        // both controllers, using the same floor-of-1 mapping as setupBassBoostPreset.
        eqManager.setBassStrength(effect.getBassStrength());
        eqManager.setReverbPreset(effect.getReverbPreset());
        bassController.setProgress(Math.max(1, effect.getBassStrength() * 19 / 1000));
        reverbController.setProgress(Math.max(1, effect.getReverbPreset() * 19 / 6));
        SystemUtil.cacheConfig(systemConfig);
        if (listener != null) {
            listener.onPresetChanged(EQDynamicPresetEnum.CUSTOM);
        }
    }

    private void showConflictDialog() {
        // Built once; cancel is hidden and outside touches are ignored, so the submit button is
        // the only way out.
        if (hintDialog == null) {
            hintDialog = new HintDialog.Builder(requireContext())
                    .setTitleText(getString(NPFog.d(2124279360)))
                    .setContent(getString(NPFog.d(2124279363)))
                    .setSubmitText(getString(NPFog.d(2124279414)))
                    .setOnSubmitClickListener(v -> {
                        hintDialog.dismiss();
                    })
                    .setOnCancelClickListener(v -> {
                    })
                    .setCancelVisible(false)
                    .create();

            hintDialog.setCanceledOnTouchOutside(false);
            // Dismissing the dialog closes the host activity, so the screen is not left open after
            // this failure.
            hintDialog.setOnDismissListener(dialog -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        hintDialog.show();
    }

    private void updateEqValueLabels(List<Short> levels) {
        // Uses the shorter of the two lists, so a short levels list updates only its leading
        // labels.
        int count = Math.min(levels.size(), eqValueLabels.size());
        for (int i = 0; i < count; i++) {
            float gainDb = levels.get(i) / 100f + (-15.0f);
            eqValueLabels.get(i).setText(formatGainText(gainDb));
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatGainText(float gainDb) {
        // Values within 0.0005 dB of zero are forced to exactly 0.
        float safeGain = Math.abs(gainDb) < 0.0005f ? 0f : gainDb;
        String formatted = String.format("%.1f", safeGain);
        // Small negatives such as -0.04 still format as "-0.0", which is replaced by "0.0".
        return "-0.0".equals(formatted) ? "0.0" : formatted;
    }

    private List<MyEffect> loadMyEffects() {
        try {
            // Effects are stored as one JSON array under this key, with "[]" when nothing has been
            // saved yet.
            String effectsStr = (String) SPHelp.getUserParam("KEY_MY_EFFECTS", "[]");
            Type type = new TypeToken<List<MyEffect>>() {
            }.getType();
            List<MyEffect> list = new Gson().fromJson(effectsStr, type);
            // A null parse or any exception yields an empty mutable list, so callers can add to it
            // directly.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void saveMyEffects(List<MyEffect> effects) {
        try {
            // Write failures are swallowed, so a failed save leaves no trace in the UI.
            SPHelp.setUserParam("KEY_MY_EFFECTS", new Gson().toJson(effects));
        } catch (Exception e) {
            // Ignore
        }
    }

    private void showToast(String message) {
        if (getActivity() instanceof AudioEQActivity) {
            ((AudioEQActivity) getActivity()).showToast(message);
        }
    }

    /**
     * Always returns a new list of exactly bandCount entries; a null source gives all zeros.
     * Padding uses progress 0, which is -15 dB rather than flat; for example [a, b, c] with 5
     * bands becomes [a, b, c, 0, 0].
     */
    private List<Short> normalizeLevels(@Nullable List<Short> source, int bandCount) {
        ArrayList<Short> levels = new ArrayList<>();
        if (source != null) {
            levels.addAll(source);
        }
        while (levels.size() < bandCount) {
            levels.add((short) 0);
        }
        if (levels.size() > bandCount) {
            return new ArrayList<>(levels.subList(0, bandCount));
        }
        return levels;
    }

    private List<Short> presetToLevels(EQDynamicPresetEnum preset) {
        ArrayList<Short> levels = new ArrayList<>();
        // Preset gains are in hundredths of a dB; a missing or null entry counts as 0 dB.
        Integer[] presetGains = preset.getPresetGains();
        for (int i = 0; i < eqHelper.getNumberOfBands(); i++) {
            float gainDb = 0f;
            if (presetGains != null && i < presetGains.length && presetGains[i] != null) {
                gainDb = presetGains[i] / 100f;
            }
            // For example, a gain of 450 is 4.5 dB, giving (4.5 + 15) * 100 = 1950; results are
            // clamped to 0..3000.
            int progress = (int) ((gainDb - (-15.0f)) * 100);
            levels.add((short) Math.max(0, Math.min(3000, progress)));
        }
        return levels;
    }

    private int genUniqueMyEffectId(List<MyEffect> effectList) {
        // Returns the lowest id from 1000000 upward that no effect uses, rescanning after each
        // clash; ids 1000000 and 1000001 lead to 1000002.
        int candidate = 1000000;
        boolean duplicate;
        do {
            duplicate = false;
            for (MyEffect effect : effectList) {
                if (effect != null && effect.getId() == candidate) {
                    duplicate = true;
                    candidate++;
                    break;
                }
            }
        } while (duplicate);
        return candidate;
    }

    // --- 内部接口定义：让自己独立成为回调源 ---

    public interface OnInfoChangedListener {
        /**
         * 预设状态变化
         */
        void onPresetChanged(EQDynamicPresetEnum presetEnum);

        /**
         * EQ 开关状态变化
         */
        void onEnableStateChanged(boolean enabled);
    }

    // --- Setter for Activity interaction ---

    public void setOnInfoChangedListener(OnInfoChangedListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and null removes it.
        this.listener = listener;
    }
}
