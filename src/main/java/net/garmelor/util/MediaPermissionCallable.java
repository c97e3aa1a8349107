package net.garmelor.util;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

/**
 * Defers the SystemMediaPicker.hasUnavailableMedia check for the captured permissions and activity
 * until call() runs, returning its boxed result.
 */
public final class MediaPermissionCallable implements Callable {
   public final String[] permissions;
   public final FragmentActivity activity;

   public MediaPermissionCallable(String[] permissions, FragmentActivity activity) {
      this.permissions = permissions;
      this.activity = activity;
   }

   public final Object call() throws Exception {
      return SystemMediaPicker.hasUnavailableMedia(this.permissions, this.activity);
   }
}
