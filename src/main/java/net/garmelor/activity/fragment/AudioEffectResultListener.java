/*
 * Acts as both an activity-result callback and a preset-use listener for the fragment it wraps.
 * Each callback casts the stored fragment to the type it needs.
 */
package net.garmelor.activity.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import net.garmelor.entity.MyEffect;
import net.garmelor.widget.AudioEffectsBottomPopup;

public final class AudioEffectResultListener implements ActivityResultCallback,
    AudioEffectsBottomPopup.OnUseClickListener {
  public final Fragment fragment;

  public AudioEffectResultListener(Fragment fragment) {
    this.fragment = fragment;
  }

  /**
   * This callback works only when the wrapped fragment is an AppWidgetFragment; with any other
   * fragment the cast throws ClassCastException.
   */
  @Override public void onActivityResult(Object result) {
    ((AppWidgetFragment) fragment).onActivityResult((ActivityResult) result);
  }

  @Override public void onUse(MyEffect effect) {
    ((AudioEqualizerSettingsFragment) fragment).forwardPresetSelected(effect);
  }
}
