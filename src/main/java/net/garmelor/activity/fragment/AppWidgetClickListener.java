package net.garmelor.activity.fragment;

import android.view.View;

/**
 * One listener class serves several buttons, and clickId picks the fragment handler. Any id
 * outside 0 to 6, negatives included, opens the widget settings.
 */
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
        fragment.dismissHintDialog(view);
        break;
      case 1:
        fragment.openHelpPage(view);
        break;
      case 2:
        fragment.dismissAddFailDialog(view);
        break;
      case 3:
        fragment.openWidgetEdit(view);
        break;
      case 4:
        fragment.addToDesktop(view);
        break;
      case 5:
        fragment.onDeleteClick(view);
        break;
      case 6:
        fragment.onItemSelect(view);
        break;
      default:
        fragment.openWidgetSetting(view);
        break;
    }
  }
}
