/*
 * Wraps the fragment's add-timeout callback as a Runnable so it can be posted or scheduled to run
 * later.
 */
package net.garmelor.activity.fragment;

public final class AppWidgetRunnable implements Runnable {
  public final AppWidgetFragment fragment;

  public AppWidgetRunnable(AppWidgetFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.onAddTimeout();
  }
}
