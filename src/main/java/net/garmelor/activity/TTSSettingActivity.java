/*
 * Edits the spoken-notification settings and saves each change at once. The mode and the connect
 * announcement live in the cached system config, which is re-cached after every change, while the
 * mode name is also kept as a user parameter that refresh reads to mark the selected mode. Per-app
 * switches are a single map loaded from TTSCacheUtil, handed to the config adapter and written
 * back by saveSettings, which also asks ServiceUtil to check the notification service. Extra apps
 * picked from the installed launcher apps are stored as a separate list, and removing one also
 * drops its entry from the map.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.garmelor.R;
import net.garmelor.adapter.SelectedAppAdapter;
import net.garmelor.adapter.TTSAppAdapter;
import net.garmelor.adapter.TTSConfigAdapter;
import net.garmelor.entity.OtherAppEntity;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.TTSConfig;
import net.garmelor.entity.TTSSwitchEnum;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.DataGenerateUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.ServiceUtil;
import net.garmelor.util.SettingUtil;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.TTSCacheUtil;

/**
 * Spoken notifications: when to speak (never, always, only while the screen is off), the announcement when the
 * headset connects, and which apps are read aloud (a Pro feature), including other installed apps.
 */
public class TTSSettingActivity extends BaseThemeActivity {
    /**
     * Holds ttsConfig, so changes made to ttsConfig are persisted by caching this object.
     */
    private SystemConfig systemConfig;
    private TTSConfig ttsConfig;
    /**
     * Package-name switches; the same map object is given to the config adapter and saved by
     * saveSettings.
     */
    private Map<String, Boolean> ttsSettings;
    private TextView tvModeClose, tvModeOpen, tvModeLockOnly, tvNotificationAccess;
    private ImageView ivConnectSwitch;
    private EditText etConnectText;
    private TTSConfigAdapter ttsConfigAdapter;
    private SelectedAppAdapter selectedAppAdapter;
    private RecyclerView rvApps;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_setting);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.tts_setting_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> finish());
        systemConfig = SystemUtil.getCacheConfig();
        ttsConfig = systemConfig.getTtsConfig();
        ttsSettings = TTSCacheUtil.getInstance().getTTSSettings();

        tvModeClose = findViewById(R.id.tvModeClose);
        tvModeOpen = findViewById(R.id.tvModeOpen);
        tvModeLockOnly = findViewById(R.id.tvModeLockOnly);
        tvModeClose.setOnClickListener(v -> setSwitch(TTSSwitchEnum.CLOSE));
        tvModeOpen.setOnClickListener(v -> setSwitch(TTSSwitchEnum.OPEN));
        tvModeLockOnly.setOnClickListener(v -> setSwitch(TTSSwitchEnum.LOCK_ONLY));

        tvNotificationAccess = findViewById(R.id.tvNotificationAccess);
        // Opens the system notification-listener settings; onResume hides this row once access is
        // granted.
        tvNotificationAccess.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)));

        ivConnectSwitch = findViewById(R.id.ivConnectSwitch);
        etConnectText = findViewById(R.id.etConnectText);
        etConnectText.setText(ttsConfig.getConnectTTSText());
        ivConnectSwitch.setOnClickListener(v -> {
            // Flips the announcement flag and reuses saveConnectText to cache the config and
            // redraw the switch.
            ttsConfig.setConnectDisplay(!ttsConfig.isConnectDisplay());
            saveConnectText();
        });
        etConnectText.setOnFocusChangeListener((v, hasFocus) -> {
            // Text is committed when the field loses focus, not on each keystroke.
            if (!hasFocus) {
                saveConnectText();
            }
        });

        // The account state is read once; the adapter and the add-app handler use this value for
        // the life of the screen.
        boolean isPro = AccountManager.getInstance().getAccountInfoFromCache().isActive();
        ttsConfigAdapter = new TTSConfigAdapter();
        ttsConfigAdapter.setEnable(isPro);
        ttsConfigAdapter.setItems(new ArrayList<>(DataGenerateUtil.getTTSConfig().values()), ttsSettings);
        ttsConfigAdapter.setOnItemClickListener(v -> saveSettings());
        RecyclerView rvTtsConfig = findViewById(R.id.rvTtsConfig);
        rvTtsConfig.setLayoutManager(new LinearLayoutManager(this));
        rvTtsConfig.setAdapter(ttsConfigAdapter);

        selectedAppAdapter = new SelectedAppAdapter(this::saveOtherApps);
        List<OtherAppEntity> otherApps = TTSCacheUtil.getInstance().getOtherApps();
        // Icons are not kept with the stored list, so they are reloaded from the package manager;
        // an uninstalled app gets a null icon.
        for (OtherAppEntity app : otherApps) {
            app.setAppIcon(loadIcon(app.getPackageName()));
        }
        selectedAppAdapter.setList(otherApps);
        RecyclerView rvSelectedApps = findViewById(R.id.rvSelectedApps);
        rvSelectedApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSelectedApps.setAdapter(selectedAppAdapter);

        rvApps = findViewById(R.id.rvApps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tvAddApp).setOnClickListener(v -> {
            if (!isPro) {
                showToast(getString(R.string.tts_app_pro_only));
                return;
            }
            showInstalledApps();
        });
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume because the user may grant access in system settings and come
        // back.
        tvNotificationAccess.setVisibility(SettingUtil.notificationsEnabled(this) ? View.GONE : View.VISIBLE);
    }

    private void setSwitch(TTSSwitchEnum switchEnum) {
        // The mode is stored both as a user parameter, which refresh reads, and in the cached
        // config.
        SPHelp.setUserParam("tts-sence", switchEnum.name());
        ttsConfig.setTtsSwitchEnum(switchEnum);
        SystemUtil.cacheConfig(systemConfig);
        ServiceUtil.checkAndStartNotifyService(this);
        refresh();
    }

    private void saveConnectText() {
        String text = etConnectText.getText().toString().trim();
        // Example: blank or spaces-only input becomes the default announcement string instead of
        // empty text.
        ttsConfig.setConnectTTSText(TextUtils.isEmpty(text) ? getString(R.string.tts_connect_default) : text);
        SystemUtil.cacheConfig(systemConfig);
        refresh();
    }

    private void saveSettings() {
        TTSCacheUtil.getInstance().setTTSSettings(ttsSettings);
        ServiceUtil.checkAndStartNotifyService(this);
    }

    /** Keeps the chosen other apps; an app removed from the list is no longer read aloud. */
    private void saveOtherApps() {
        List<OtherAppEntity> apps = selectedAppAdapter.getList();
        Iterator<Map.Entry<String, Boolean>> it = ttsSettings.entrySet().iterator();
        List<String> kept = new ArrayList<>();
        for (OtherAppEntity app : apps) {
            kept.add(app.getPackageName());
        }
        // Compares against the stored list before setOtherApps overwrites it. Example: stored A
        // and B, adapter now holds only A, so the switch for B is removed from the map.
        for (OtherAppEntity old : TTSCacheUtil.getInstance().getOtherApps()) {
            if (!kept.contains(old.getPackageName())) {
                ttsSettings.remove(old.getPackageName());
            }
        }
        TTSCacheUtil.getInstance().setOtherApps(apps);
        // Persists the updated map and rechecks the notification service.
        saveSettings();
    }

    private void showInstalledApps() {
        PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<OtherAppEntity> apps = new ArrayList<>();
        // One entry per launcher activity, so an app with several launcher activities appears more
        // than once; this app itself is left out.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(getPackageName())) {
                apps.add(new OtherAppEntity(info.loadIcon(packageManager), String.valueOf(info.loadLabel(packageManager)), packageName));
            }
        }
        rvApps.setAdapter(new TTSAppAdapter(app -> {
            selectedAppAdapter.setList(app);
            // The picked app is switched on in the map before saveOtherApps stores the list and
            // the map, and the picker list is then hidden.
            ttsSettings.put(app.getPackageName(), true);
            saveOtherApps();
            rvApps.setVisibility(View.GONE);
        }));
        ((TTSAppAdapter) rvApps.getAdapter()).setList(apps);
        rvApps.setVisibility(View.VISIBLE);
    }

    private android.graphics.drawable.Drawable loadIcon(String packageName) {
        try {
            // Returns null when the package is no longer installed.
            return getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void refresh() {
        // The mode comes from the stored name, defaulting to CLOSE when none is saved; exactly one
        // mode view is then marked selected.
        TTSSwitchEnum switchEnum = TTSSwitchEnum.valueOf((String) SPHelp.getUserParam("tts-sence", TTSSwitchEnum.CLOSE.name()));
        tvModeClose.setSelected(switchEnum == TTSSwitchEnum.CLOSE);
        tvModeOpen.setSelected(switchEnum == TTSSwitchEnum.OPEN);
        tvModeLockOnly.setSelected(switchEnum == TTSSwitchEnum.LOCK_ONLY);
        ivConnectSwitch.setSelected(ttsConfig.isConnectDisplay());
    }
}
