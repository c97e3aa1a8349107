/*
 * Adapts one stored activity to five listener interfaces, forwarding each callback to a static
 * handler of a specific activity class together with the callback's own argument. Only
 * onActivityResult reads the selector; each of the other four callbacks goes to a single fixed
 * handler, so an instance should be registered only for the callback that matches its activity's
 * class. Every forward casts the stored BaseThemeActivity to the handler's class, so a mismatch
 * surfaces as ClassCastException when the callback fires.
 */
package net.garmelor.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import net.garmelor.dialog.VolumeLevelDialog;
import net.garmelor.util.NoiseControlCapabilityHelper;
import net.garmelor.widget.MoveCloseRelativeLayout;

// Trampolines for {@link AutoAudioSettingActivity#onRunPlugin},
// {@link AutoPopupSettingActivity#registerLaunchers},
// {@link MainActivity#runOther},
// {@link MapActivity#addMarker},
// {@link MinePopupListActivity#registerLaunchers},
// and {@link WidgetSettingActivity2#onNoiseReady} lambdas.
public final class ActivityCallbackHandler implements
        VolumeLevelDialog.IOnVolumeChangeListener,
        ActivityResultCallback<ActivityResult>,
        MoveCloseRelativeLayout.OnFinishListener,
        GoogleMap.OnMarkerClickListener,
        NoiseControlCapabilityHelper.Callback {

    public final int selector;
    /**
     * Typed as the common base class; each callback casts it to the concrete activity its handler
     * needs.
     */
    public final BaseThemeActivity activity;

    public ActivityCallbackHandler(BaseThemeActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onChange(int volume) {
        // The selector is ignored here; the new volume value is passed on unchanged.
        AutoAudioSettingActivity.lambda$onRunPlugin$4((AutoAudioSettingActivity) activity, volume);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Selector 1 routes the result to AutoPopupSettingActivity; every other value, including
        // 0, routes it to MinePopupListActivity, so the activity passed in must match that choice.
        switch (selector) {
            case 1: AutoPopupSettingActivity.lambda$registerLaunchers$4((AutoPopupSettingActivity) activity, result); return;
            default: MinePopupListActivity.lambda$registerLaunchers$0((MinePopupListActivity) activity, result); return;
        }
    }

    @Override
    public void onFinish() {
        MainActivity.lambda$runOther$1((MainActivity) activity);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns the handler's result, which GoogleMap uses to decide whether the marker click
        // was consumed.
        return MapActivity.lambda$addMarker$3((MapActivity) activity, marker);
    }

    @Override
    public void onNoiseControlVisibilityChanged(boolean supported) {
        // Forwards the supported flag as given, with no selector check.
        WidgetSettingActivity2.lambda$onNoiseReady$2((WidgetSettingActivity2) activity, supported);
    }
}
