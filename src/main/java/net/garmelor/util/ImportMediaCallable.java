/*
 * Captures everything runImport needs, so the import runs on whichever thread calls call() and not
 * when the object is built.
 */
package net.garmelor.util;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.Callable;

public final class ImportMediaCallable implements Callable {
   public final Context context;
   public final String fileName;
   public final Uri uri;
   public final int mediaType;
   public final long fileSize;
   public final SystemMediaPicker.ImportViewModel viewModel;

   public ImportMediaCallable(SystemMediaPicker.ImportViewModel viewModel, Context context, String fileName, Uri uri, int mediaType, long fileSize) {
      this.viewModel = viewModel;
      this.context = context;
      this.fileName = fileName;
      this.uri = uri;
      this.mediaType = mediaType;
      this.fileSize = fileSize;
   }

   public final Object call() throws Exception {
      // The result is whatever runImport returns. Any exception it throws passes through to the
      // caller, which, for example, an RxJava fromCallable source reports as an error.
      return viewModel.runImport(context, fileName, uri, mediaType, fileSize);
   }
}
