/*
 * Sends a click to one of several unrelated targets. A code fixed at construction decides how the
 * stored target and argument are cast and which handler receives them along with the clicked view.
 */
package net.garmelor.activity.fragment;

import android.view.View;

import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.dialog.CommonInputTextDialog;
import net.garmelor.dialog.InputTextDialog;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.widget.AddHeadsetViewManager;
import net.garmelor.widget.AudioEffectsBottomPopup;

public final class ClickDispatchListener implements View.OnClickListener {
  public final int clickId;
  public final Object target;
  public final Object argument;

  public ClickDispatchListener(Object target, Object argument, int clickId) {
    this.clickId = clickId;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(View view) {
    switch (clickId) {
      case 0:
        ((AppWidgetFragment) target).confirmDelete((AppWidgetStyle) argument, view);
        break;
      case 1:
        ((AudioEqualizerSettingsFragment) target).forwardSaveLocalClick((InputTextDialog) argument, view);
        break;
      case 2:
        // Case 2 calls a static method and passes the target as its first parameter instead of
        // calling a method on it.
        AddHeadsetViewManager.onDiscoveryPairClick((AddHeadsetViewManager) target, (HeadsetEnum) argument, view);
        break;
      // Every code other than 0, 1 or 2 treats the target as the effects popup, so a target that
      // does not match its code fails with ClassCastException.
      default:
        ((AudioEffectsBottomPopup) target).submitImportClick((CommonInputTextDialog) argument, view);
        break;
    }
  }
}
