/*
 * Shows a settings screen for how the headset battery notification looks, with a phone-like
 * preview that mirrors the user's choices. onCreate inflates the layout, then initView finds the
 * views and builds two horizontal choice lists, initData reads the headset config from the intent
 * and the cached SystemConfig and draws the preview, and setListener wires the taps. Picking a
 * layout style or a status bar icon updates the preview, writes the shared systemConfig back
 * through SystemUtil.cacheConfig and then calls AppUtil.startService. Each resume checks whether
 * notifications are enabled, and each focus gain rereads the stored account to show or hide an
 * upgrade popup.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import net.garmelor.R;
import net.garmelor.adapter.HChooseItemAdapter;
import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.popup.PopupUpgradePro;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.LayoutStyleEnum;
import net.garmelor.entity.StatusBarIconEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.AppUtil;
import net.garmelor.util.BatteryUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.TimeUtil;

import np.NPFog;

public class NotificationSettingActivity extends BaseThemeActivity {

    public static final int RESULT_NOTIFICATION_SETTING = NPFog.d(26209975);

    private ImageView ivBatteryLeft, ivBatteryRight, ivBatteryCase, ivBatteryHeadSet;

    private ImageView ivTextBatteryRight, ivTextBatteryLeft, ivTextBatteryCase;

    private TextView tvTime, tvDate, tvTextNotifyPre;

    private TextView tvBatteryTextLeft, tvBatteryTextRight, tvBatteryTextCase, tvBatteryTextHeadSet;

    /**
     * Cached config loaded in initData. The list listeners change its notification settings in
     * place and then cache the whole object again.
     */
    private SystemConfig systemConfig;

    private LinearLayout llPhoneView, llPreViews, llPreViewsText, llPreTWS, llTextBatteryView;

    private RecyclerView rvNotifyStyle, rvStatusBarIcon;

    private TextView tvTextBatteryLeft, tvTextBatteryRight, tvTextBatteryCase;

    private ImageView podLeftImg, podRightImg, podCaseImg, ivHeadsetImg;

    private ImageView ivLeft, ivRight, ivCase, ivStatusBarIcon;

    private RelativeLayout rlHeadSet;

    /**
     * Headset being previewed. initData sets it from the intent extra, or to an UNKNOWN fallback,
     * and setUpBattery reads it to choose between one text part and three.
     */
    private HeadsetDataConfig headsetDataConfig;

    /**
     * Sample battery percentage shown across the preview. It starts at 100 and only preview taps
     * change it, cycling between 5 and 100.
     */
    private int previewBattery = 100;

    /**
     * Each dialog is created on first use and reused after that.
     */
    private HintDialog hintDialog, unEnableNotificationDialog;

    private PopupUpgradePro popupUpgradePro;

    private ImageView ivRightButton;

    private HChooseItemAdapter mChooseItemAdapter, mStatusIconAdapter;



    /**
     * Builds the extras bundle used to start this activity.
     */
    public static Bundle buildBundle(HeadsetDataConfig dataConfig) {
        Bundle bundle = new Bundle();
        // The key must match the one initData reads with getSerializableExtra. With a missing or
        // different key, the screen falls back to an UNKNOWN headset.
        bundle.putSerializable("HeadsetConfig", dataConfig);
        return bundle;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout. It also
     * creates both adapters, which initData and setListener use later.
     */
    public void initView() {
        llPhoneView = findViewById(NPFog.d(2122705978));
        rvNotifyStyle = findViewById(NPFog.d(2122706201));
        rvStatusBarIcon = findViewById(NPFog.d(2122706180));
        ivStatusBarIcon = findViewById(NPFog.d(2122706049));
        tvTextNotifyPre = findViewById(NPFog.d(2122705845));

        podLeftImg = findViewById(NPFog.d(2122706334));
        podRightImg = findViewById(NPFog.d(2122706328));
        podCaseImg = findViewById(NPFog.d(2122706332));
        ivHeadsetImg = findViewById(NPFog.d(2122706778));


        llPreTWS = findViewById(NPFog.d(2122705959));
        rlHeadSet = findViewById(NPFog.d(2122706398));

        llPreViews = findViewById(NPFog.d(2122705958));
        tvTime = findViewById(NPFog.d(2122705846));
        tvDate = findViewById(NPFog.d(2122705462));

        llPreViewsText = findViewById(NPFog.d(2122705953));
        llTextBatteryView = findViewById(NPFog.d(2122705941));

        ivLeft = findViewById(NPFog.d(2122706099));
        tvTextBatteryLeft = findViewById(NPFog.d(2122705486));
        ivTextBatteryLeft = findViewById(NPFog.d(2122706063));

        ivRight = findViewById(NPFog.d(2122706077));
        tvTextBatteryRight = findViewById(NPFog.d(2122705483));
        ivTextBatteryRight = findViewById(NPFog.d(2122706056));

        ivCase = findViewById(NPFog.d(2122706808));
        tvTextBatteryCase = findViewById(NPFog.d(2122705487));
        ivTextBatteryCase = findViewById(NPFog.d(2122706060));

        ivBatteryLeft = findViewById(NPFog.d(2122706805));
        tvBatteryTextLeft = findViewById(NPFog.d(2122705619));
        ivBatteryRight = findViewById(NPFog.d(2122706804));
        tvBatteryTextRight = findViewById(NPFog.d(2122705618));
        ivBatteryCase = findViewById(NPFog.d(2122706697));
        tvBatteryTextCase = findViewById(NPFog.d(2122705617));
        ivBatteryHeadSet = findViewById(NPFog.d(2122706699));
        tvBatteryTextHeadSet = findViewById(NPFog.d(2122705616));

        mStatusIconAdapter = new HChooseItemAdapter();
        // The status bar list shows image items, while the style list keeps the adapter's default
        // view type.
        mStatusIconAdapter.setViewType(HChooseItemAdapter.VIEW_TYPE_IMAGE);

        mChooseItemAdapter = new HChooseItemAdapter();
        // Each list holds every constant of its enum in declaration order, wrapped in a mutable
        // ArrayList.
        mChooseItemAdapter.setChooseItems(new ArrayList<>(Arrays.asList(LayoutStyleEnum.values())));
        rvNotifyStyle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvNotifyStyle.setAdapter(mChooseItemAdapter);

        mStatusIconAdapter.setChooseItems(new ArrayList<>(Arrays.asList(StatusBarIconEnum.values())));
        rvStatusBarIcon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvStatusBarIcon.setAdapter(mStatusIconAdapter);
        popupUpgradePro = new PopupUpgradePro(this);

        TextView titleView = findViewById(NPFog.d(2122705840));
        titleView.setText(R.string.notification_setting);

        ivRightButton = findViewById(NPFog.d(2122706815));
        ivRightButton.setImageResource(R.drawable.ic_guide);
        ivRightButton.setVisibility(View.VISIBLE);

        findViewById(NPFog.d(2122706812)).setOnClickListener(v -> {
            setResult(2);
            finish();
        });
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar);

        }

        TextView titleView = actionBar.getCustomView().findViewById(NPFog.d(2122705840));
        titleView.setText(R.string.notification_setting);

        ivRightButton = actionBar.getCustomView().findViewById(NPFog.d(2122706815));
        ivRightButton.setImageResource(R.drawable.ic_guide);
        ivRightButton.setVisibility(View.VISIBLE);

        View btnClose = actionBar.getCustomView().findViewById(NPFog.d(2122706812));
        btnClose.setOnClickListener(v -> {
            setResult(2);
            finish();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122509956));
        edgeToEdge();
        // Order matters: initData fills the views and adapters made by initView. setListener
        // attaches to those adapters and edits the systemConfig that initData loads.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the popup if it is still showing, so its window does not outlive the activity.
        if (popupUpgradePro != null && popupUpgradePro.isShowing()) {
            popupUpgradePro.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system settings with notifications still off
        // shows the hint again.
        showNotificationStateHint();
    }

    /**
     * Shows a hint if notifications are not enabled.
     */
    private void showNotificationStateHint() {
        boolean isNotificationOpened = AppUtil.isNotificationEnabled(this);
        if (!isNotificationOpened) {
            showNoNotifyHintDialog();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained. The account is reread from preferences each time, with
        // {"active":false} as the default, so a missing entry counts as inactive and shows the
        // popup.
        if (hasFocus) {
            String accountInfoJson = (String) SPHelp.getUserParam("key_account_info", "{\"active\":false}");
            AccountInfo accountInfo = new AccountInfo();
            Gson gson = new Gson();
            // An empty stored string keeps the freshly constructed AccountInfo instead of parsing
            // it.
            if (!TextUtils.isEmpty(accountInfoJson))
                accountInfo = gson.fromJson(accountInfoJson, AccountInfo.class);

            boolean showUpgradePro = !accountInfo.isActive();
            if (showUpgradePro) {
                // The popup is anchored to a view from this layout, so it can only appear once the
                // window has focus and the layout is attached.
                popupUpgradePro.show(findViewById(NPFog.d(2122706212)));
            } else {
                popupUpgradePro.dismiss();
            }
        }
    }

    private void initData() {
        tvTime.setText(TimeUtil.getTime());
        tvDate.setText(TimeUtil.getMonthDayWeekUS());
        Intent intent = getIntent();
        headsetDataConfig = (HeadsetDataConfig) intent.getSerializableExtra("HeadsetConfig");
        // A null extra, for example when the activity is started without buildBundle, yields an
        // UNKNOWN headset so later calls on headsetDataConfig still have an object.
        if (headsetDataConfig == null) {
            headsetDataConfig = new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
        }
        systemConfig = SystemUtil.getCacheConfig();
        // A TWS headset shows the left, right and case images in the icon preview, loaded from the
        // config's image item.
        if (headsetDataConfig.getHeadsetEnum().isTWS()) {
            llPreTWS.setVisibility(View.VISIBLE);
            rlHeadSet.setVisibility(View.GONE);
            ImageLoadUtil.loadImage(podLeftImg, headsetDataConfig.getHeadsetImageItem().getLeftImage());
            ImageLoadUtil.loadImage(podRightImg, headsetDataConfig.getHeadsetImageItem().getRightImage());
            ImageLoadUtil.loadImage(podCaseImg, headsetDataConfig.getHeadsetImageItem().getCaseImage());
        } else {
            // A single headset hides the right and case entries of the text battery row and reuses
            // the left slot for a generic headset icon.
            llPreTWS.setVisibility(View.GONE);
            rlHeadSet.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(R.drawable.ic_headset);
            tvTextBatteryRight.setVisibility(View.GONE);
            ivTextBatteryRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);

            tvTextBatteryCase.setVisibility(View.GONE);
            ivTextBatteryCase.setVisibility(View.GONE);
            ivCase.setVisibility(View.GONE);

            ImageLoadUtil.loadImage(ivHeadsetImg, headsetDataConfig.getHeadsetImageItem().getDisplayImage());
        }
        // Preselects the saved choices in both lists and applies the saved layout style before the
        // first battery draw.
        mStatusIconAdapter.setSelectionItemName(systemConfig.getNotificationConfig().getStatusBarIconEnum());
        mChooseItemAdapter.setSelectionItemName(systemConfig.getNotificationConfig().getLayoutStyleEnum());
        setStyle(systemConfig.getNotificationConfig().getLayoutStyleEnum());
        setUpBattery();
    }


    private void setListener() {
        // The preview updates first. Then the config is changed in place and cached, so the cache
        // already holds the new style when startService is called.
        mChooseItemAdapter.setOnItemClickListener(v -> {
            LayoutStyleEnum selectItem = (LayoutStyleEnum) v.getTag();
            setStyle(selectItem);
            systemConfig.getNotificationConfig().setLayoutStyleEnum(selectItem);
            SystemUtil.cacheConfig(systemConfig);
            AppUtil.startService(NotificationSettingActivity.this);
        });

        mStatusIconAdapter.setOnItemClickListener(v -> {
            StatusBarIconEnum selectItem = (StatusBarIconEnum) v.getTag();
            // Uses the tapped item together with the current sample level, matching what setUpIcon
            // draws from the stored value afterwards.
            ivStatusBarIcon.setImageResource(getImageResource(selectItem, previewBattery));
            systemConfig.getNotificationConfig().setStatusBarIconEnum(selectItem);
            SystemUtil.cacheConfig(systemConfig);
            AppUtil.startService(NotificationSettingActivity.this);
        });
        ivRightButton.setOnClickListener(v -> {
            String accountInfoJson = (String) SPHelp.getUserParam("key_account_info", "{\"active\":false}");
            AccountInfo accountInfo = new AccountInfo();
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(accountInfoJson))
                accountInfo = gson.fromJson(accountInfoJson, AccountInfo.class);

            showHintDialog(true);
        });

        findViewById(NPFog.d(2122705943)).setOnClickListener(v -> {
            ProRightActivity.intent(NotificationSettingActivity.this, getClass().getSimpleName());
        });

        // Tapping the preview cycles through sample battery levels
        llPhoneView.setOnClickListener(v -> {
            // Worked cycle: 100 goes to 95, then 85, 75 and so on down to 15 and then 5. Since 5
            // minus 10 is not above 0, the next tap returns to 100.
            if (previewBattery == 100) {
                previewBattery = 95;
            } else if (previewBattery - 10 > 0) {
                previewBattery -= 10;
            } else {
                previewBattery = 100;
            }
            // Both the status bar icon and the battery views are redrawn, so every part of the
            // preview shows the new level.
            setUpIcon();
            setUpBattery();
        });
    }

    private void showHintDialog(boolean showHint) {
        // The dialog's title, buttons, listeners and HTML content are set only on first creation.
        // Later calls reuse the same dialog.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(getResources().getString(NPFog.d(2124278902)));
            hintDialog.setButtonText(getResources().getString(NPFog.d(2124279054)), getResources().getString(NPFog.d(2124278887)));
            hintDialog.setOnSubmitClickListener(v -> {
                ProRightActivity.intent(NotificationSettingActivity.this, getClass().getSimpleName());
                hintDialog.dismiss();
            });
            hintDialog.setOnCancelClickListener(v -> hintDialog.dismiss());
            // Html.fromHtml turns markup in the string resource into styled text for the dialog
            // body.
            hintDialog.setContent(Html.fromHtml(getResources().getString(NPFog.d(2124278988))));
        }
        // Runs on every call, so the submit button is hidden each time the dialog opens.
        hintDialog.setSubmitButtonVisible(false);
        hintDialog.show();
    }

    private void showNoNotifyHintDialog() {
        if (unEnableNotificationDialog == null) {
            unEnableNotificationDialog = new HintDialog(this);
            unEnableNotificationDialog.setTitle(getResources().getString(NPFog.d(2124278902)));
            unEnableNotificationDialog.setButtonText(getResources().getString(NPFog.d(2124279298)), getResources().getString(NPFog.d(2124279418)));
            // Submit opens the system notification settings for this app. Cancel only closes the
            // dialog.
            unEnableNotificationDialog.setOnSubmitClickListener(this::openNotificationSettings);
            unEnableNotificationDialog.setOnCancelClickListener(this::dismissNotifyHint);
            unEnableNotificationDialog.setContent(getResources().getString(NPFog.d(2124279396)));
        }
        unEnableNotificationDialog.show();
    }

    private void openNotificationSettings(View v) {
        Intent intent = new Intent();
        // These strings equal Settings.ACTION_APP_NOTIFICATION_SETTINGS and
        // Settings.EXTRA_APP_PACKAGE, which open the notification page for the package passed in
        // the extra.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        // The resolveActivity check skips startActivity when no activity handles the intent, which
        // would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        // The dialog closes whether or not the settings screen could be opened.
        unEnableNotificationDialog.dismiss();
    }

    private void dismissNotifyHint(View v) {
        unEnableNotificationDialog.dismiss();
    }

    private static String batteryTextGenerator(int battery) {
        // For example, 85 becomes "85%".
        return new StringBuffer().append(battery).append("%").toString();
    }


    /**
     * All seven battery images use the same sample level, and all seven percentage labels get the
     * same text. The preview stands for one shared value, not real per-part readings.
     */
    public void setUpBattery() {
        ivBatteryLeft.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));
        ivBatteryRight.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));
        ivBatteryCase.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));
        ivBatteryHeadSet.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));
        ivTextBatteryRight.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));
        ivTextBatteryLeft.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));
        ivTextBatteryCase.setImageResource(BatteryUtil.getBatteryImage(true, previewBattery));

        if (headsetDataConfig.getHeadsetEnum().isTWS()) {
            // For TWS, three formatted strings, each given previewBattery as its format argument,
            // are joined with the ideographic space U+3000. Otherwise a single formatted string is
            // shown.
            tvTextNotifyPre.setText(getString(NPFog.d(2124279637), previewBattery)
                    + "\u3000" + getString(NPFog.d(2124279658), previewBattery) + "\u3000" + getString(NPFog.d(2124279636), previewBattery));
        } else {
            tvTextNotifyPre.setText(getString(NPFog.d(2124279659), previewBattery));
        }
        String text = batteryTextGenerator(previewBattery);
        tvTextBatteryRight.setText(text);
        tvTextBatteryLeft.setText(text);
        tvTextBatteryCase.setText(text);

        tvBatteryTextCase.setText(text);
        tvBatteryTextHeadSet.setText(text);
        tvBatteryTextLeft.setText(text);
        tvBatteryTextRight.setText(text);
    }

    private void setStyle(LayoutStyleEnum item) {
        // ICON shows the icon preview and hides the text preview.
        if (LayoutStyleEnum.ICON == item) {
            llPreViews.setVisibility(View.VISIBLE);
            llPreViewsText.setVisibility(View.GONE);
        } else {
            llPreViews.setVisibility(View.GONE);
            llPreViewsText.setVisibility(View.VISIBLE);
            // TEXT shows the formatted sentence. Any other non-ICON style shows the battery row
            // with images and percentages instead.
            if (LayoutStyleEnum.TEXT == item) {
                llTextBatteryView.setVisibility(View.GONE);
                tvTextNotifyPre.setVisibility(View.VISIBLE);
            } else {
                llTextBatteryView.setVisibility(View.VISIBLE);
                tvTextNotifyPre.setVisibility(View.GONE);
            }
        }

    }

    private int getImageResource(StatusBarIconEnum statusBarIconEnum, int battery) {
        // Delegates to BatteryUtil, so the icon varies with both the chosen style and the level,
        // for example a different image at 5 than at 100.
        return BatteryUtil.getBatterIcon(statusBarIconEnum, battery);
    }

    public void setUpIcon() {
        // Reads the icon from systemConfig rather than from the list, so it reflects the last
        // choice stored by the status bar listener.
        ivStatusBarIcon.setImageResource(getImageResource(systemConfig.getNotificationConfig().getStatusBarIconEnum(), previewBattery));
    }

}
