package net.garmelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import net.garmelor.R;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.dialog.PopupBackgroundChooseDialog;
import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.PopupStyleSettingPresenter;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.ICustomPopupListView;

/**
 * Builds a custom popup style: its name, theme, background (a picture, GIF or video) and an opening video. Saving
 * stores it and makes it the popup in use.
 */
public class PopupStyleSettingActivity extends BaseThemeActivity<PopupStyleSettingPresenter> implements ICustomPopupListView {
    private final PopupStyle popupStyle = new PopupStyle(PopupEnum.CUSTOM, null);
    private PopupBackgroundChooseDialog backgroundChooseDialog;
    private ActivityResultLauncher<String[]> mediaLauncher;
    /** Which part the picked file is for: PopupBackgroundChooseDialog.TYPE_BACKGROUND or TYPE_POPUP_ANIMATION. */
    private int pickingFor;
    private EditText etName;
    private TextView tvBackground;
    private TextView tvPopupAnimation;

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
        popupStyle.setTheme(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
        popupStyle.setRoundRadius(SystemUtil.getCacheConfig().getPopupConfig().getRoundRadius());
        mediaLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::onMediaPicked);

        backgroundChooseDialog = new PopupBackgroundChooseDialog(this);
        backgroundChooseDialog.setOnItemClickListener(new PopupBackgroundChooseDialog.OnItemClickListener() {
            @Override
            public void onStaticClick(int type) {
                pick("image/*");
            }

            @Override
            public void onGifClick(int type) {
                pick("image/gif");
            }

            @Override
            public void onVideoClick(int type) {
                pick("video/*");
            }
        });
        findViewById(R.id.ivBtnBack).setOnClickListener(view -> finish());
        findViewById(R.id.tvThemeLight).setOnClickListener(view -> popupStyle.setTheme(ThemeEnum.LIGHT));
        findViewById(R.id.tvThemeDark).setOnClickListener(view -> popupStyle.setTheme(ThemeEnum.DARK));
        findViewById(R.id.rlBackground).setOnClickListener(view -> {
            pickingFor = PopupBackgroundChooseDialog.TYPE_BACKGROUND;
            backgroundChooseDialog.show(R.string.popup_background);
        });
        findViewById(R.id.rlPopupAnimation).setOnClickListener(view -> {
            pickingFor = PopupBackgroundChooseDialog.TYPE_POPUP_ANIMATION;
            pick("video/*");
        });
        findViewById(R.id.tvRightMenu).setOnClickListener(view -> save());
    }

    private void pick(String mimeType) {
        backgroundChooseDialog.dismiss();
        mediaLauncher.launch(new String[]{mimeType});
    }

    private void onMediaPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
            // a provider that grants no lasting access: the file stays usable while the grant lasts
        }
        CustomPopupImageInfo info = new CustomPopupImageInfo(uri.toString(), getContentResolver().getType(uri));
        if (pickingFor == PopupBackgroundChooseDialog.TYPE_POPUP_ANIMATION) {
            popupStyle.setPopupAnimationInfo(info);
            tvPopupAnimation.setText(uri.getLastPathSegment());
        } else {
            popupStyle.setBackgroundInfo(info);
            tvBackground.setText(uri.getLastPathSegment());
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        popupStyle.setName(TextUtils.isEmpty(name) ? null : name);
        presenter.savePopupStyle(popupStyle);
    }

    @Override
    public void onSavePopupStyleSuccess(Long popupStyleId) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdatePopupStyleSuccess(Integer count) {
        setResult(RESULT_OK);
        finish();
    }
}
