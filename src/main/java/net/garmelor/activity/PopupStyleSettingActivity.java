/*
 * Builds one custom PopupStyle in memory as the user taps, and stores nothing until Save. The
 * theme starts from the current night mode, and the corner radius comes from the cached popup
 * config. Background and opening video are chosen through SystemMediaPicker. The picker reports
 * back to onMediaSelected with the target code given when the pick started. Save trims the name
 * and hands the style to the presenter. Either of the presenter's success callbacks sets RESULT_OK
 * and closes the screen.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import net.garmelor.R;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.dialog.PopupBackgroundChooseDialog;
import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.ImageItem;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.PopupStyleSettingPresenter;
import net.garmelor.util.MediaUriToFileTransformEngine;
import net.garmelor.util.SystemMediaPicker;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.ICustomPopupListView;

/**
 * Builds a custom popup style: its name, theme, background (a picture, GIF or video) and an opening video. Saving
 * stores it and makes it the popup in use.
 */
public class PopupStyleSettingActivity extends BaseThemeActivity<PopupStyleSettingPresenter> implements ICustomPopupListView, SystemMediaPicker.Listener {
    /** VideoEditActivity cuts videos of at most 30 s. */
    private static final long POPUP_VIDEO_LIMIT = 30_000L;
    /**
     * One mutable style for the screen's whole life; every control writes into it.
     */
    private final PopupStyle popupStyle = new PopupStyle(PopupEnum.CUSTOM, null);
    private PopupBackgroundChooseDialog backgroundChooseDialog;
    private EditText etName;
    private TextView tvBackground;
    private TextView tvPopupAnimation;

    /**
     * Packs the headset config under the "HeadsetConfig" key that callers pass when they start
     * this screen.
     */
    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetDataConfig);
        return bundle;
    }

    @Override
    public PopupStyleSettingPresenter initPresenter() {
        return new PopupStyleSettingPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_style_setting);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.my_popups);
        etName = findViewById(R.id.etName);
        tvBackground = findViewById(R.id.tvBackground);
        tvPopupAnimation = findViewById(R.id.tvPopupAnimation);
        // The starting theme follows the app's current night mode, so leaving the theme untouched
        // matches what the user sees.
        popupStyle.setTheme(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
        // The corner radius is copied from the cached popup config; no control on this screen
        // changes it.
        popupStyle.setRoundRadius(SystemUtil.getCacheConfig().getPopupConfig().getRoundRadius());

        backgroundChooseDialog = new PopupBackgroundChooseDialog(this);
        backgroundChooseDialog.setOnItemClickListener(new PopupBackgroundChooseDialog.OnItemClickListener() {
            @Override
            public void onStaticClick(int type) {
                // Static and GIF backgrounds both open the image picker and ignore the type the
                // dialog passes. The mime type stored in onMediaSelected is the only record of
                // which kind was picked.
                pickBackground(MediaUriToFileTransformEngine.TYPE_IMAGE);
            }

            @Override
            public void onGifClick(int type) {
                pickBackground(MediaUriToFileTransformEngine.TYPE_IMAGE);
            }

            @Override
            public void onVideoClick(int type) {
                pickBackground(MediaUriToFileTransformEngine.TYPE_VIDEO);
            }
        });
        findViewById(R.id.ivBtnBack).setOnClickListener(view -> finish());
        // The theme buttons only set the field; nothing here redraws to show the choice.
        findViewById(R.id.tvThemeLight).setOnClickListener(view -> popupStyle.setTheme(ThemeEnum.LIGHT));
        findViewById(R.id.tvThemeDark).setOnClickListener(view -> popupStyle.setTheme(ThemeEnum.DARK));
        findViewById(R.id.rlBackground).setOnClickListener(view -> backgroundChooseDialog.show(R.string.popup_background));
        // The opening video is tagged TYPE_POPUP_ANIMATION, is cropped, and is capped at
        // POPUP_VIDEO_LIMIT.
        findViewById(R.id.rlPopupAnimation).setOnClickListener(view -> SystemMediaPicker.select(this,
                PopupBackgroundChooseDialog.TYPE_POPUP_ANIMATION, MediaUriToFileTransformEngine.TYPE_VIDEO,
                SystemMediaPicker.VIDEO_CROP, 0, 0, POPUP_VIDEO_LIMIT));
        findViewById(R.id.tvRightMenu).setOnClickListener(view -> save());
    }

    private void pickBackground(int type) {
        // The chooser dialog is closed first so it does not stay behind the picker.
        backgroundChooseDialog.dismiss();
        SystemMediaPicker.select(this, PopupBackgroundChooseDialog.TYPE_BACKGROUND, type, SystemMediaPicker.NO_CROP, 0, 0, 0L);
    }

    @Override
    public void onMediaSelected(int target, ImageItem item) {
        CustomPopupImageInfo info = new CustomPopupImageInfo(item.getPath(), item.getMimeType());
        // The target repeats the code given to select. Any target other than the animation is
        // treated as the background.
        if (target == PopupBackgroundChooseDialog.TYPE_POPUP_ANIMATION) {
            popupStyle.setPopupAnimationInfo(info);
            // The label shows only the file name, not the full path.
            tvPopupAnimation.setText(new File(item.getPath()).getName());
        } else {
            popupStyle.setBackgroundInfo(info);
            tvBackground.setText(new File(item.getPath()).getName());
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        // A name that is blank after trimming is stored as null, not as an empty string.
        popupStyle.setName(TextUtils.isEmpty(name) ? null : name);
        presenter.savePopupStyle(popupStyle);
    }

    @Override
    public void onSavePopupStyleSuccess(Long popupStyleId) {
        // Insert and update end the same way, so the caller sees RESULT_OK either way.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdatePopupStyleSuccess(Integer count) {
        setResult(RESULT_OK);
        finish();
    }
}
