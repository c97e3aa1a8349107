/*
 * An RxJava Action that passes its three captured values to ImportViewModel.releaseGrant when the
 * stream invokes it. The values are fixed at construction, so one instance always releases the
 * same uri.
 */
package net.garmelor.util;

import android.content.Context;
import android.net.Uri;

import io.reactivex.functions.Action;

/**
 * This single RxJava Consumer serves three roles, chosen by kind. Kind 0 delivers an imported item
 * and kind 1 delivers an import error, both to an ImportViewModel owner. Any other kind shows the
 * unavailable-media toast on a FragmentActivity owner.
 */
public final class ImportCleanupAction implements Action {
   public final boolean keepOriginal;
   public final Context context;
   public final Uri uri;

   public ImportCleanupAction(boolean keepOriginal, Context context, Uri uri) {
      this.keepOriginal = keepOriginal;
      this.context = context;
      this.uri = uri;
   }

      @Override
      public final void run() {
      SystemMediaPicker.ImportViewModel.releaseGrant(keepOriginal, context, uri);
   }
}
