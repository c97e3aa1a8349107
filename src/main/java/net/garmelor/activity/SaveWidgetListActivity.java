/*
 * Shows the saved widget styles in two fragment containers, one per widget size, and rebuilds them
 * each time an intent arrives, whether at creation or through onNewIntent. showStyles reads the
 * target widget id, the requested size and a headset config from the intent, then fills both
 * containers in one transaction. When a size is given, only that size's container gets a fragment,
 * and that fragment receives the widget id; the other container is emptied. The widget id and a
 * selection counter are kept as fields so callers can check which widget the screen currently
 * serves.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.garmelor.R;
import net.garmelor.activity.fragment.AppWidgetFragment;
import net.garmelor.entity.AppWidgetSizeEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.HeadsetUtil;

/**
 * The saved widget styles. Opened from a placed widget's empty view (extras "appWidgetSizeEnum" and "appWidgetId")
 * it lists the styles of that size and binds the one the user picks to that widget; opened from the widget
 * settings it lists both sizes.
 */
public class SaveWidgetListActivity extends BaseThemeActivity {
    /**
     * Widget id of the current request; it is 0 when the intent carries none, and
     * isSelectingWidget treats 0 as no widget.
     */
    private int appWidgetId;
    /** Changes with every new selection request, so a late result of an earlier one is ignored. */
    private long selectionGeneration;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_widget_list);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.saved_widgets);
        findViewById(R.id.ivBtnBack).setOnClickListener(view -> finish());
        showStyles(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this request rather than the one
        // the activity was created with.
        setIntent(intent);
        showStyles(intent);
    }

    public long getSelectionGeneration() {
        return selectionGeneration;
    }

    public boolean isSelectingWidget(int appWidgetId) {
        return appWidgetId > 0 && this.appWidgetId == appWidgetId;
    }

    private void showStyles(Intent intent) {
        // Bumped before the new extras are read, so a value captured for the previous request no
        // longer matches.
        selectionGeneration++;
        appWidgetId = intent.getIntExtra("appWidgetId", 0);
        AppWidgetSizeEnum size = (AppWidgetSizeEnum) intent.getSerializableExtra("appWidgetSizeEnum");
        HeadsetDataConfig headsetConfig = (HeadsetDataConfig) intent.getSerializableExtra("HeadsetConfig");
        // The config falls back to the last connected headset and then to an UNKNOWN one, so the
        // fragments never receive null.
        if (headsetConfig == null) {
            headsetConfig = HeadsetUtil.getLastConnectHeadset();
        }
        if (headsetConfig == null) {
            headsetConfig = new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        showSize(transaction, R.id.flSmallWidgets, AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL, size, headsetConfig);
        showSize(transaction, R.id.flMiddleWidgets, AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE, size, headsetConfig);
        // commitNow applies the replace and remove steps synchronously, so both containers are
        // settled when showStyles returns.
        transaction.commitNow();
    }

    private void showSize(FragmentTransaction transaction, int containerId, AppWidgetSizeEnum containerSize,
                          AppWidgetSizeEnum size, HeadsetDataConfig headsetConfig) {
        // Example: size SMALL with id 42 gives the small container a fragment bound to 42 and
        // clears the middle one; a null size shows both sizes with id 0, so no widget is bound.
        if (size == null || size == containerSize) {
            transaction.replace(containerId, AppWidgetFragment.newInstance(headsetConfig, containerSize,
                    size == containerSize ? appWidgetId : 0));
        } else {
            Fragment shown = getSupportFragmentManager().findFragmentById(containerId);
            if (shown != null) {
                transaction.remove(shown);
            }
        }
    }
}
