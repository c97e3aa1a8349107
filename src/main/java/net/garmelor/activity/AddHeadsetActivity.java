package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;

import net.garmelor.R;
import net.garmelor.activity.fragment.SupportDeviceFragment;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.widget.AddHeadsetViewManager;

/**
 * Adds a headset: scans for one with its case open, recognises its model and pairs it (AddHeadsetViewManager), or
 * lets the user choose the model (SupportDeviceListActivity), whose result is handed back to the caller.
 * Extras: "startFromSettingsRecognize", and "headsetConfig" to re-identify a saved headset.
 */
public class AddHeadsetActivity extends BaseThemeActivity {
    private AddHeadsetViewManager addHeadsetViewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_headset);
        addHeadsetViewManager = new AddHeadsetViewManager(this, findViewById(R.id.flAddHeadsetContent),
                getIntent().getBooleanExtra("startFromSettingsRecognize", false));
        addHeadsetViewManager.setNightMode(isNightMode());
        addHeadsetViewManager.changeViewToAddHeadsetView(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL && resultCode == 1669) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        addHeadsetViewManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
