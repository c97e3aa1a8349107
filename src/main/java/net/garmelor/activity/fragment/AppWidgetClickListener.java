/*
 * Sends a view click to one of the fragment's click handlers. The integer code fixed at
 * construction picks the handler, so one listener class can serve several buttons.
 */
package net.garmelor.activity.fragment;

import android.view.View;

public final class AppWidgetClickListener implements View.OnClickListener {
  public final int clickId;
  public final AppWidgetFragment fragment;

  public AppWidgetClickListener(AppWidgetFragment fragment, int clickId) {
    this.clickId = clickId;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (clickId) {
      case 0:
        fragment.dismissHint(view);
        break;
      case 1:
        fragment.helpFromClick(view);
        break;
      case 2:
        fragment.dismissAddDialog(view);
        break;
      case 3:
        fragment.editFromClick(view);
        break;
      case 4:
        fragment.installFromClick(view);
        break;
      case 5:
        fragment.hintFromClick(view);
        break;
      case 6:
        fragment.bindFromClick(view);
        break;
      // Any code outside 0 to 6, including a negative one, falls through to the settings handler.
      default:
        fragment.settingFromClick(view);
        break;
    }
  }
}
