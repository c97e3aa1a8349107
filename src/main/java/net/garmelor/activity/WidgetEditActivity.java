/*
 * Edits one widget style and previews it inside flPreview. A new style is built from the intent's
 * widget type and the current night mode, while a saved one is requested from the presenter by id;
 * either way onStyleLoaded stores it and picks the preview. The two popular 4x2 types use an
 * in-app display object that is updated in place, and every other type is redrawn through
 * AppWidgetRenderer on each theme change. Theme and colour taps change the style object directly,
 * and the save button passes it to the presenter; onStyleSaved then refreshes the placed widgets
 * and returns RESULT_OK.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.BackgroundStyleEnum;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.WidgetEditPresenter;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.service.widget.AppWidgetRenderer;
import net.garmelor.util.AppUtil;
import net.garmelor.util.IAppWidgetDisplay;
import net.garmelor.util.PopularListWidgetDisplay;
import net.garmelor.util.PopularMiddleWidgetDisplay;
import net.garmelor.view.IWidgetEditView;

/**
 * Edits a widget style: its theme and, for the popular styles, its background colour, with a live preview. A new
 * style is stored as new; a saved one is updated and the placed widgets showing it are redrawn.
 */
public class WidgetEditActivity extends BaseThemeActivity<WidgetEditPresenter> implements IWidgetEditView {
    /**
     * Opaque ARGB colours for the three swatches; 0 is kept for the default background, so it
     * cannot be one of them.
     */
    private static final int[] BACKGROUND_COLORS = {0xFF20B570, 0xFF2F80ED, 0xFFF2994A};

    private HeadsetDataConfig headsetDataConfig;
    private AppWidgetStyle appWidgetStyle;
    private FrameLayout flPreview;
    private IAppWidgetDisplay appWidgetDisplay;

    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig, AppWidgetTypeEnum widgetType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetDataConfig);
        bundle.putSerializable("widgetType", widgetType);
        return bundle;
    }

    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig, boolean isEdit, AppWidgetStyle appWidgetStyle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetDataConfig);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("appWidgetStyle", appWidgetStyle);
        return bundle;
    }

    @Override
    public WidgetEditPresenter initPresenter() {
        return new WidgetEditPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_edit);
        edgeToEdge();
        flPreview = findViewById(R.id.flPreview);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.widget_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(view -> finish());
        findViewById(R.id.tvRightMenu).setOnClickListener(view -> presenter.saveStyle(appWidgetStyle));
        findViewById(R.id.tvThemeLight).setOnClickListener(view -> changeTheme(ThemeEnum.LIGHT));
        findViewById(R.id.tvThemeDark).setOnClickListener(view -> changeTheme(ThemeEnum.DARK));
        findViewById(R.id.vColorDefault).setOnClickListener(view -> changeBackground(0));
        int[] colorViews = {R.id.vColor1, R.id.vColor2, R.id.vColor3};
        for (int i = 0; i < colorViews.length; i++) {
            // A fresh local on each pass, so each click listener keeps its own colour.
            int color = BACKGROUND_COLORS[i];
            findViewById(colorViews[i]).setBackgroundColor(color);
            findViewById(colorViews[i]).setOnClickListener(view -> changeBackground(color));
        }

        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        if (headsetDataConfig == null) {
            headsetDataConfig = new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
        }
        AppWidgetStyle saved = (AppWidgetStyle) getIntent().getSerializableExtra("appWidgetStyle");
        // Edit mode needs both the flag and a saved style; otherwise a new style is made even when
        // a style extra is present.
        if (getIntent().getBooleanExtra("isEdit", false) && saved != null) {
            presenter.loadStyle(saved.getStyleId());
        } else {
            AppWidgetStyle style = new AppWidgetStyle();
            style.setWidgetType((AppWidgetTypeEnum) getIntent().getSerializableExtra("widgetType"));
            // New styles start in the theme the app is currently shown in.
            style.setTheme(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
            onStyleLoaded(style);
        }
    }

    @Override
    public void onStyleLoaded(AppWidgetStyle appWidgetStyle) {
        this.appWidgetStyle = appWidgetStyle;
        flPreview.removeAllViews();
        // A corner radius of 16 dp converted to pixels, given to the popular displays.
        float radius = AutoSizeUtils.dp2px(this, 16);
        if (appWidgetStyle.getWidgetType() == AppWidgetTypeEnum.WIDGET_POPULAR_HEADSET_4X2) {
            View view = LayoutInflater.from(this).inflate(R.layout.widget_edit_popular_middle, flPreview, true);
            appWidgetDisplay = new PopularMiddleWidgetDisplay(this, view, headsetDataConfig, appWidgetStyle, radius);
        } else if (appWidgetStyle.getWidgetType() == AppWidgetTypeEnum.WIDGET_POPULAR_LIST_4X2) {
            View view = LayoutInflater.from(this).inflate(R.layout.widget_edit_popular_list, flPreview, true);
            appWidgetDisplay = new PopularListWidgetDisplay(this, view, headsetDataConfig, appWidgetStyle, radius);
        } else {
            // Cleared so that changeTheme takes the renderer path and changeBackground skips the
            // preview for this type.
            appWidgetDisplay = null;
            renderPreview();
        }
        // The colour row is shown only for types with a display, since only those apply a
        // background change to the preview.
        findViewById(R.id.llBackgroundColor).setVisibility(appWidgetDisplay == null ? View.GONE : View.VISIBLE);
    }

    /** Previews a type without an in-app display as its widget renders. */
    private void renderPreview() {
        // The preview uses a sample headset built from the value 75 and the current config, plus
        // the value from AppUtil.getSystemBattery.
        HeadsetInfo headsetInfo = DeviceInfoCreator.createBluetoothDevice(75, headsetDataConfig);
        flPreview.removeAllViews();
        // The renderer output is applied with the application context and replaces the previous
        // preview.
        flPreview.addView(AppWidgetRenderer.forType(this, appWidgetStyle.getWidgetType())
                .updateWidgetStyle(appWidgetStyle, headsetInfo, null, AppUtil.getSystemBattery(this))
                .apply(getApplicationContext(), flPreview));
    }

    private void changeTheme(ThemeEnum theme) {
        appWidgetStyle.setTheme(theme);
        if (appWidgetDisplay != null) {
            appWidgetDisplay.updateWidgetTheme(theme);
        } else {
            renderPreview();
        }
    }

    private void changeBackground(int color) {
        // Colour 0 selects the default background and any other value is stored as a custom
        // colour; the style changes even when no display exists, but then the preview is not
        // redrawn.
        appWidgetStyle.getPopularSettings().setBackgroundStyleEnum(color == 0 ? BackgroundStyleEnum.DEFAULT : BackgroundStyleEnum.COLOR);
        appWidgetStyle.getPopularSettings().setBackgroundColor(color);
        if (appWidgetDisplay != null) {
            appWidgetDisplay.updateConfig(appWidgetStyle);
        }
    }

    @Override
    public void onStyleSaved() {
        // Placed widgets showing this style are redrawn before the screen closes with RESULT_OK.
        AppWidgetHelper.getInstance().updateAllAppWidgetByStyle(appWidgetStyle);
        setResult(RESULT_OK);
        finish();
    }
}
