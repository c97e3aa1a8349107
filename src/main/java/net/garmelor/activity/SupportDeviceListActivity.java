/*
 * Lists supported headset models one series at a time, with four tabs that switch a single
 * fragment container. Each tab carries its index as a tag, and that index picks the matching entry
 * of SERIES, so tab order and list order must agree. The headset config, series type and recognize
 * flag come from the intent built by buildBundle and are passed unchanged into each new fragment.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garmelor.R;
import net.garmelor.activity.fragment.SupportDeviceFragment;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.presenter.BasePresenter;

/**
 * The supported models by series (AirPods, Beats, replicas, others). With a headset config the chosen model is saved
 * to it; without one the chosen model is paired from HeadsetPairListActivity and handed back with result 1669.
 */
public class SupportDeviceListActivity extends BaseThemeActivity {
    /**
     * Indexes 0 to 3 match the tab tags set in onCreate: AirPods, Beats, replicas, others.
     */
    private static final List<HeadsetEnum[]> SERIES = Arrays.asList(HeadsetEnum.airPodsSeries, HeadsetEnum.beatsSeries,
            HeadsetEnum.replicaSeries, HeadsetEnum.other);
    private TextView[] seriesTabs;
    private HeadsetDataConfig headsetDataConfig;
    private int seriesType;
    private boolean startFromSettingsRecognize;

    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("headsetConfig", headsetDataConfig);
        return bundle;
    }

    /** From the add-headset screen (series type 1): the chosen model is handed back to it. */
    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig, boolean startFromSettingsRecognize) {
        Bundle bundle = buildBundle(headsetDataConfig);
        bundle.putBoolean("startFromSettingsRecognize", startFromSettingsRecognize);
        // Marks this entry path; the one-argument bundle leaves seriesType absent, which onCreate
        // reads as 0.
        bundle.putInt("seriesType", 1);
        return bundle;
    }

    public static void onSupportDeviceBackClick(SupportDeviceListActivity activity, View view) {
        activity.finish();
    }

    public static void onSupportDeviceSelectClick(SupportDeviceListActivity activity, View view) {
        // The tag is the Integer index set in onCreate; a view without such a tag would fail the
        // cast.
        activity.selectSeries((Integer) view.getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_device_list);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.support_device_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(new SupportDeviceClickListener(this, 0));
        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("headsetConfig");
        seriesType = getIntent().getIntExtra("seriesType", 0);
        startFromSettingsRecognize = getIntent().getBooleanExtra("startFromSettingsRecognize", false);
        // Set up front so the caller receives RESULT_OK however the screen is closed.
        setResult(RESULT_OK);
        seriesTabs = new TextView[]{findViewById(R.id.tvSeriesAirPods), findViewById(R.id.tvSeriesBeats),
                findViewById(R.id.tvSeriesReplica), findViewById(R.id.tvSeriesOther)};
        for (int i = 0; i < seriesTabs.length; i++) {
            seriesTabs[i].setTag(i);
            seriesTabs[i].setOnClickListener(new SupportDeviceClickListener(this, 1));
        }
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            selectSeries(0);
        }
    }

    private void selectSeries(int index) {
        // Exactly one tab is marked selected, the one at the given index.
        for (int i = 0; i < seriesTabs.length; i++) {
            seriesTabs[i].setSelected(i == index);
        }
        // Copies the series array into a new ArrayList for the fragment, and commitNow replaces
        // the previous series fragment at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSupportDevice, SupportDeviceFragment.newInstance(new ArrayList<>(Arrays.asList(SERIES.get(index))),
                        headsetDataConfig, seriesType, startFromSettingsRecognize))
                .commitNow();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
